package com.hp.ov.activator.cr.parser;

import com.hp.ov.activator.cr.inventory.ElementComponent;
import com.hp.ov.activator.cr.parser.regexfragments.LRegEx;
import com.hp.ov.activator.cr.parser.regexfragments.QRegEx;
import com.hp.ov.activator.cr.parser.regexfragments.RegEx;
import com.hp.ov.activator.cr.parser.regexfragments.match.FragmentedRegExMatcher;
import com.hp.ov.activator.cr.parser.regexfragments.match.FragmentedRegExMatches;
import com.hp.ov.activator.cr.parser.regexfragments.match.RegExFragmentMatch;
import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFException;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

/**
 * Parser que extrae los modelos de tarjetas.
 *
 * Utilización:
 *  * Parámetros:
 *    * 0: Id de NE a la que le actualizamos los modelos de tarjeta.
 *    * 1: Slot en el que se encuentra la tarjeta que queremos actualizar (opcional)
 */
public class JuniperCardsConfParser implements ExecParser {

	/**
	 * The slot line must come first, followed by one or more PIC lines; mapCardsInfo relies on
	 * this two-fragment layout of the match tree.
	 */
	public static final LRegEx CARDS_REGEX = new LRegEx(
			new RegEx ("(?m)^Slot\\s+(\\d+)\\s+(?:Online|Offline).*$"),
			new QRegEx (
					new RegEx ("(?m)\\s+PIC\\s+(\\d+)(?:\\s+(?:Online|Offline|Present))?\\s+(.+)$"),
					"+"
			)
	);

	/**
	 * Slot and PIC ids both sit in group 1 of their own regex, so the two constants share a value.
	 */
	public static int CARDS_REGEX_GROUP_SLOT_ID  = 1;
	public static int CARDS_REGEX_GROUP_CARD_ID  = 1;
	public static int CARDS_REGEX_GROUP_CARD_TYPE= 2;

	public WFContext context   = null;
	// Los datos son setteados por reflexion
	private int iNE_ID   = 0;
	/**
	 * The default value means no slot filter is applied in parseConf.
	 */
	private int iSlotRequested = JuniperConfParser.SLOT_REQUESTED_DEFAULT_VALUE;

	@Override
	public void setContext(WFContext context) {
		this.context = context;
	}

	public void setParam0(int value) {
		iNE_ID=value;
	}

	public void setParam1(int value) {
		iSlotRequested=value;
	}

	/**
	 * Builds slot number to (PIC number to card type) from the matches. Fragment 0 of each match
	 * is the slot line and fragment 1 the list of PIC lines. A repeated slot or PIC number
	 * overwrites the earlier entry. Throws on null matches.
	 */
	public static Map<Integer, Map<Integer, String>> mapCardsInfo (FragmentedRegExMatches matches) {
		if (matches == null) {
			throw new NullPointerException ("matches can't be null.");
		}
		// Estructura Map de tarjetas
		Map<Integer, Map<Integer, String>> cards = new HashMap<Integer, Map<Integer, String>>(matches.getMatches().size());
		// Para cada slot
		for (RegExFragmentMatch cardsInfo : matches.getMatches()) {
			// Numero de slot
			Integer slot = Integer.parseInt(
					((RegExFragmentMatch)
							((FragmentedRegExMatches)
									cardsInfo.getFragmentsMatches().get(0)
							).getMatches().get(0) // Buscamos el unico fragmento de la linea del slot
					).getMatchResult().group(CARDS_REGEX_GROUP_SLOT_ID));
			// Subtarjetas de la tarjeta del slot
			Map<Integer, String> slotCards = new HashMap<Integer, String>();
			// Walks down to the single PIC regex inside the quantified fragment to reach every PIC
			// line matched for this slot.
			for (RegExFragmentMatch card :
					((FragmentedRegExMatches)
							((RegExFragmentMatch)
									((FragmentedRegExMatches)
											cardsInfo.getFragmentsMatches().get(1)
									).getMatches().get(0) // Buscamos el unico fragmento de los PIC (Lista de subtarjetas)
							).getFragmentsMatches().get(0) // Y la única expresion regular de los PIC
					).getMatches()
				) {
				slotCards.put(
					Integer.parseInt(card.getMatchResult().group(CARDS_REGEX_GROUP_CARD_ID)),   // id
					card.getMatchResult().group(CARDS_REGEX_GROUP_CARD_TYPE) // Nombre de tarjeta
				);
			}
			// Tarjeta asociada al slot
			cards.put(slot, slotCards);

		}
		return cards;
	}

	/**
	 * Devuelve el tipo encontrado en el map introducido o null en caso de no
	 * existir
	 * @param slot Número de slot
	 * @param card Número de card
	 * @param mapData Map obtenido con los datos desde junos
	 * @return Tipo de la card encontrada o null en caso de no encontrarse
	 *
	 */
	public static String getCardType(Integer slot, Integer card, Map<Integer, Map<Integer, String>> mapData) {
		// Buscamos el número de slot
		Map map = (Map) mapData.get(slot);
		// An unknown slot gives null, the same as an unknown card.
		if (map == null) return null;
		// Buscamos por cards
		return (String) map.get(card);
	}

	@Override
	public void parseConf (String conf, Connection con) throws WFException {
		context.logDebug2 ("Starting JuniperConfCardParser");

		if (con == null) {
			throw new WFException ("Parameter 'con' can't be null");
		}

		// Cargamos las propiedades del fichero
		JuniperConfParser.uploadProperties(this, context);
		// Datos para el map de datos de junos
		Map<Integer, Map<Integer, String>> mapData;
		try {
			mapData = mapCardsInfo(FragmentedRegExMatcher.matchRegEx(
					CARDS_REGEX,
					conf));
			// Obtenemos los datos del inventario y los actualizamos con la tabla obtenida
			ElementComponent nesearch = new ElementComponent();
			ElementComponent.SearchBean search = nesearch.new SearchBean();
			search.setNe_id_raw(String.valueOf(iNE_ID));
			search.setEctype("Slot");
			// Existe la posibilidad de que nos pasen el atributo por petición
			if (iSlotRequested != JuniperConfParser.SLOT_REQUESTED_DEFAULT_VALUE) {
				search.setComponentnumber(String.valueOf(iSlotRequested));
			}
			// Obtenemos las ec
			ElementComponent[] nes = ElementComponent.search(con, search);
			// Hay caso?
			if (nes!=null) {
				for (int i=0; i<nes.length; i++) {
					ElementComponent ne = (ElementComponent) nes[i];
					String name = ne.getName();
					// Only components whose name holds both '-' and '/' are touched. For a name
					// ending "-1/3" the text between the last '-' and the last '/' is the slot (1)
					// and what follows the '/' is the card (3). If the '/' comes before the '-',
					// substring throws.
					if ((name.lastIndexOf("-") != -1) &&
						(name.lastIndexOf("/")!=-1)) {
						// Obtenemos slot y tarjeta
						String sSlot = name.substring(name.lastIndexOf("-") + 1, name.lastIndexOf("/"));
						String sCard = name.substring(name.lastIndexOf("/")+ 1, name.length());
						// Obtenemos el nuevo tipo de tarjeta
						String type = getCardType(Integer.parseInt(sSlot), Integer.parseInt(sCard), mapData);
						// Components without a matching PIC in the output keep their current type.
						if (type != null) {
							// Actualizamos
							ne.setType(type);
							ne.update(con);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			context.logInfo ("Exception: " + e.getMessage());
			// Every failure, parse or database, is logged and rethrown as WFException with only
			// the message.
			throw new WFException ("Exception: " + e.getMessage());
		}
	}

	/**
	 * Sample run: prints the match tree and the resulting map for two slots.
	 */
	public static void main(String[] args) {
		String cards =
        "Slot 0   Online       E-FPC\n" +
        "  PIC 0  Online       4x F/E, 100 BASE-TX\n" +
        "  PIC 1  Online       4x T1, RJ48\n" +
        "  PIC 2  Online       4x F/E, 100 BASE-TX\n" +
        "  PIC 3  Online       1x G/E, 1000 BASE-SX\n" +
        "Slot 1   Online       E-FPC\n" +
        "  PIC 2  Online       1x Tunnel\n" +
        "  PIC 3  Online       1x G/E, 1000 BASE" ;
		FragmentedRegExMatches matches;
		matches = FragmentedRegExMatcher.matchRegEx(
			CARDS_REGEX, cards);
		FragmentedRegExMatcher.trace(
				matches,
				 System.out,
				 "",
				 "\t"
			);
		System.out.println(mapCardsInfo (matches));
	}
}
