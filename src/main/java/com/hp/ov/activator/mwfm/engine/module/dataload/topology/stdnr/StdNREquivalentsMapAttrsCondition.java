/*
 * Decides whether a topology object matches a condition made of an optional target type and an
 * optional attribute test. Parsing.parseExpression fills a condition from two strings, a target
 * type name and an expression such as NetworkElement.role like 'core.*'. It stores the scope, the
 * attribute name, the comparison kind and either a literal string or a compiled Pattern. evaluate
 * checks the object's type against the target type, then reads the attribute from the intermediate
 * object selected by scope and applies the comparison. The setters let callers build the same
 * state directly, without parsing.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.topology.stdnr;

import com.hp.ov.activator.mwfm.engine.module.dataload.DataloadException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.InvalidAttributeTopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StdNREquivalentsMapAttrsCondition
      <
      SRC_NE extends NetworkElement,
      INT_NE extends NetworkElement,
      FIN_NE extends NetworkElement,
      SRC_TP extends TerminationPoint,
      INT_TP extends TerminationPoint,
      FIN_TP extends TerminationPoint,
      SRC_LNK extends Link,
      INT_LNK extends Link,
      FIN_LNK extends Link
      >
   extends StdNREquivalentsTypedCondition<SRC_NE, INT_NE, FIN_NE, SRC_TP, INT_TP, FIN_TP, SRC_LNK, INT_LNK, FIN_LNK>
   {
   /**
    * Scope picks which intermediate object supplies the attribute; TargetType picks the interface
    * the evaluated object must implement.
    */
   public enum Scope {Interface, Link, NetworkElement}; 
  	public enum TargetType {Interface, Link, NetworkElement}; 
  	/**
  	 * Null and None come from the bare words null and none, Literal from == with a quoted value,
  	 * and RegEx from like with a quoted value.
  	 */
  	public enum ComparisonType {Literal, None, Null, RegEx};
 	private String attrName;
   private Scope attrScope;
   /**
    * Holds a String for Literal and a compiled Pattern for RegEx, and evaluate casts it to match.
    */
   private Object attrValue;
   private ComparisonType comparisonType;
   private TargetType targetType; 

   /**
    * Groups: 1 is the scope word, 2 the dotted attribute name, 3 the operator (" like" keeps its
    * leading whitespace), and 4 a single-quoted value, null or none. A quoted value may contain
    * backslash-quote escapes, and null and none are case-sensitive here.
    */
   public static final String EXPRESSION_REGEXP = "(\\w+)\\.(\\w+(?:\\.\\w+)*)\\s*(==|\\slike)\\s*('(?:[^']|\\\\')*'|null|none)";
   
   public StdNREquivalentsMapAttrsCondition(Package P, Package P1, Package P2)
      {
      super(P, P1, P2);
      }

   public String getAttrName()
      {
      return attrName;
      }

   public void setAttrName(String attrName)
      {
      this.attrName = attrName;
      }
   
   public Scope getAttrScope()
      {
      return attrScope;
      }

   public void setAttrScope(Scope attrScope)
      {
      this.attrScope = attrScope;
      }


   public Object getAttrValue()
      {
      return attrValue;
      }

   public void setAttrValue(Object attrValue)
      {
      this.attrValue = attrValue;
      }
   
   public ComparisonType getComparisonType()
      {
      return comparisonType;
      }

   public void setComparisonType(ComparisonType compareType)
      {
      this.comparisonType = compareType;
      }  

   public TargetType getTargetType()
      {
      return targetType;
      }

   public void setTargetType(TargetType targetType)
      {
      this.targetType = targetType;
      }
   
   /**
    * Maps each target type to the interface the evaluated object must implement; Interface maps to
    * TerminationPoint.
    */
   private static final HashMap<TargetType, Class<?>> TYPE_MAP = new HashMap<TargetType, Class<?>>();
   static
      {
      TYPE_MAP.put(TargetType.NetworkElement, NetworkElement.class);
      TYPE_MAP.put(TargetType.Interface, TerminationPoint.class);
      TYPE_MAP.put(TargetType.Link, Link.class);
      }
   
   /**
    * Returns null when no target type is set, which means objects of any type pass; a non-null
    * type missing from TYPE_MAP raises DataloadException.
    */
   public Class<?> getExpectedType() throws DataloadException
      {
      Class<?> c = TYPE_MAP.get(getTargetType());
      if((getTargetType() != null) && (c == null))
    	  {
          throw new DataloadException("Condition target type is invalid.");    	  
    	  }
      return c;
      }   

   /**
    * Condition expression parsing.
    * 
    * targetType:
    *   [NetworkElement|Interface|Link] or null
    *   
    * attrExpression:
    *   null |
    *   [NetworkElement|Interface|Link] "." attrId ("=="|" like") ("null"|"none"|"'"value"'")
    *   
    * When 'attrExpression' is undefined (null), it matches any object with the right type.
    * "null" matches any object for which the attribute is undefined; "none" also matches an empty value.
    * With "==" the quoted value is compared literally, with "like" it is used as a regular expression.
    */
   public static class Parsing
      {
      public static class InvalidTargetTypeException extends DataloadException
         {
         private static final long serialVersionUID = 1350402748113961335L;

         public InvalidTargetTypeException(Throwable cause, Object targetTypeName)
            {
            super(cause, null, targetTypeName);
            }
         }
      
      public static class InvalidAttrScopeException extends DataloadException
         {
         private static final long serialVersionUID = -704883489491382275L;

         public InvalidAttrScopeException(Throwable cause, Object attrScopeName)
            {
            super(cause, null, attrScopeName);
            }
         }      
      
      /**
       * Enum.valueOf is case-sensitive, so "networkelement" fails; any failure is wrapped with the
       * offending name as the error entity.
       */
      public static TargetType parseTargetType(String targetTypeName) throws InvalidTargetTypeException
         {
         TargetType t = null;
         try
            {
            t = Enum.valueOf(TargetType.class, targetTypeName);
            }
         catch(Exception e)
            {
            throw new InvalidTargetTypeException(e, targetTypeName);
            }         
         return t;
         }

      public static Scope parseAttrScope(String attrScopeName) throws InvalidAttrScopeException
         {
         Scope s = null;
         try
            {
            s = Enum.valueOf(Scope.class, attrScopeName);
            }
         catch(Exception e)
            {
            throw new InvalidAttrScopeException(e, attrScopeName);
            }
         return s;
         }     
      
      public static class InvalidConditionException extends DataloadException
      {
      private static final long serialVersionUID = -3462795527910807261L;

      public InvalidConditionException(Throwable cause, Object condition)
         {
         super(cause, null, condition);
         }         
      }
      
      public static class InvalidConditionRegExException extends InvalidConditionException
      {
      private static final long serialVersionUID = 3540071829859851521L;

      public InvalidConditionRegExException(Throwable cause, Object condition)
         {
         super(cause, condition);
         }         
      }      
      
     public static StdNREquivalentsMapAttrsCondition<?,?,?,?,?,?,?,?,?> parseExpression(
           StdNREquivalentsMapAttrsCondition<?,?,?,?,?,?,?,?,?> condition,     
    		   String targetTypeName,
           String attrExpression) throws InvalidConditionRegExException, InvalidConditionException, InvalidAttrScopeException, InvalidTargetTypeException
        {
        // A blank name, null, or the word null (after trimming, case-sensitive) clears the target
        // type, so evaluate skips the type check.
        if((targetTypeName == null) || targetTypeName.trim().equals("") || targetTypeName.trim().equals("null"))
           {
           condition.setTargetType(null);
           }
        else
           {
           condition.setTargetType(StdNREquivalentsMapAttrsCondition.Parsing.parseTargetType(targetTypeName));
           }           
        // Here the word null is matched case-insensitively; a missing expression clears all four
        // attribute fields, and evaluate then accepts any object of the right type.
        if((attrExpression == null) || attrExpression.trim().equals("") || attrExpression.trim().equalsIgnoreCase("null"))
           {
           condition.setAttrName(null);
           condition.setAttrValue(null);
           condition.setAttrScope(null);
           condition.setComparisonType(null);
           }
        else
           {   
           // Parsing the expression
           Matcher m = Pattern.compile(EXPRESSION_REGEXP).matcher(attrExpression.trim());
           // The pattern is compiled on every call and must match the whole trimmed expression;
           // otherwise InvalidConditionException carries the raw expression.
           if(!m.matches()) throw new InvalidConditionException(null, attrExpression);
           condition.setAttrScope(StdNREquivalentsMapAttrsCondition.Parsing.parseAttrScope(m.group(1)));
           condition.setAttrName(m.group(2));
           String comparison = m.group(3);
           String attrValue = m.group(4);        
           // null and none are checked before the operator, so "X.a like none" and "X.a == none"
           // both give None; the operator only matters for quoted values.
           if("null".equals(attrValue))
              {
              condition.setComparisonType(ComparisonType.Null);   
              }
           else if("none".equals(attrValue))
              {
              condition.setComparisonType(ComparisonType.None);
              }
           else if("==".equals(comparison))
              {
              condition.setComparisonType(ComparisonType.Literal);
              // Strips the surrounding quotes and unescapes inner quotes, so the quoted value
              // it\'s becomes it's.
              condition.setAttrValue(attrValue.substring(1, attrValue.length() - 1).replace("\\'", "'"));
              }
           else
              {
              condition.setComparisonType(ComparisonType.RegEx);    
              String regExpr = attrValue.substring(1, attrValue.length() - 1).replace("\\'", "'");
              Pattern p = null;
              try
                 {
                 // Compiling here makes a bad regex fail at parse time, with
                 // InvalidConditionRegExException carrying the unquoted text, rather than during
                 // evaluate.
                 p = Pattern.compile(regExpr);
                 }
              catch(PatternSyntaxException e)
                 {
                 throw new InvalidConditionRegExException(null, regExpr);
                 }
              condition.setAttrValue(p);
              }       
           }            
        return condition;   
        }
      }   
   
   /**
    * The type check applies to tp itself, but the attribute is read from the intermediate object
    * chosen by scope, not from tp.
    */
   @Override
   public boolean evaluate(TopologyObject tp) throws DataloadException
      {
      Class<?> c = getExpectedType();
      if((c != null)&&!c.isInstance(tp))
         {
         return false;
         }
   
      if(getAttrName() == null)
         {
         return true;
         }
      
   
      TopologyObject tp2 = null;
      
      // attrScope must be set whenever attrName is, because switching on a null enum throws
      // NullPointerException.
      switch(getAttrScope())
         {
         case Interface:
            tp2 = getIntTerminationPoint();
            break;
         case Link:
        	 tp2 = getIntLink();
        	 break;
         case NetworkElement:
            tp2 = getIntNetworkElement();
            break;
         default:
            throw new DataloadException("Unknown scope entity: " + getAttrScope());         
         }      
      
      String attrValue = null;
      try
         {
         // The attribute value must be a String or null; any other type fails with
         // ClassCastException.
         attrValue = (String)tp2.getAttribute(getAttrName());
         }
      catch(InvalidAttributeTopologyException e)
         {
         throw new DataloadException(e);
         }
      catch(TopologyException e)
         {
         throw new DataloadException(e);
         }     
      // When the attribute is undefined, both Null and None match, while Literal and RegEx never
      // do.
      if(attrValue == null)
         {
         return ((getComparisonType() == ComparisonType.None) || (getComparisonType() == ComparisonType.Null));       
         }
      
      // A defined attribute always fails Null and passes None only when empty; for example, a
      // value of "" gives true under None and false under Null.
      if((getComparisonType() == ComparisonType.None) || (getComparisonType() == ComparisonType.Null))
         {
         return "".equals(attrValue) && (getComparisonType() == ComparisonType.None);
         }
      if(getComparisonType() == ComparisonType.Literal)
         {
         return attrValue.equals(getAttrValue());          
         }
      if(getComparisonType() ==  ComparisonType.RegEx)
         {
         // matches() requires the whole value to match, so the pattern core.* accepts core-1 but
         // not edge-core.
         Pattern p = (Pattern)getAttrValue();
         return p.matcher(attrValue).matches();
         }

      throw new DataloadException("Unknown comparison type: " + getComparisonType());
      }   
   
   @Override
   public String toString()
      {
      return "instanceOf " + getTargetType() + " and " + getAttrScope() + "." + getAttrName() + " == " + "[" + getComparisonType() + "]: \"" + getAttrValue() + "\"";
      }
   }
