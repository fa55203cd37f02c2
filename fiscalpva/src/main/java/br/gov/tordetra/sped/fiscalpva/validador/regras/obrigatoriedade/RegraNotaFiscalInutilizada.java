/*
 * Builds tables of which fields and descendant registers must or must not appear in C100, C500,
 * C800, D100, D400 and D500 records, and hands the matching table to the validator when a record's
 * COD_SIT is "05". The constructor reads each register's metadata from the injected descriptor. It
 * fills a field map by marking every field NAO_DEVE_EXISTIR and then pinning a few identifiers,
 * and it fills a child map by walking the register's whole subtree. regraSeAplica stores REG and
 * COD_SIT from the record, and getModificadorObrigatoriedade then uses the stored REG to pick a
 * table pair, so both calls must be made in that order on the same record.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * A rule that replaces the usual obligation of fields and child registers with fixed tables, one
 * pair for each of the six supported register types.
 */
public class RegraNotaFiscalInutilizada extends RegraModificadoraObrigatoriedade {

	/**
	 * Each register type has a child map (registers) and a field map (fields). All are static, so
	 * every instance shares them, and each new construction replaces them with freshly built maps.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC500;

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC800;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC800;

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD400;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD400;

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD500;

	/**
	 * The message identifier is the enum constant's name, computed once at class load and passed
	 * unchanged into every modifier this rule returns.
	 */
	private static String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_INUTILIZADA.name();

	/**
	 * These hold the last record seen by parse. They are null until regraSeAplica has run at least
	 * once.
	 */
	private String codSit;
	private String idReg;

	/**
	 * The six blocks run in the same order for each register: the field map first, then the child
	 * map. Each getMetadadosRegistro lookup uses a literal register id, so the descriptor must
	 * describe all six registers.
	 */
	@Inject
	public RegraNotaFiscalInutilizada(DescritorEscrituracao descritor) {

		// The child maps are created here, not in their fill methods, because the recursive fill
		// methods only add to an existing map. Skipping this step would leave a null map on first
		// construction, or carry over the previous instance's map.
		obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosC500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosC800 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();

		obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD400 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();

		// C100

		MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		// The field method creates its own map, so the order against the child call does not
		// matter. Only the direct child list is passed, and the register itself is never added to
		// its own child map.
		defineObrigatoriedadeCamposC100(registroC100);
		defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());

		// C500
		MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
		defineObrigatoriedadeCamposC500(registroC500);
		defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());

		// C800
		MetadadosRegistro registroC800 = descritor.getMetadadosRegistro("C800");
		defineObrigatoriedadeCamposC800(registroC800);
		defineObrigatoriedadeFilhosC800(registroC800.getMetadadosRegistros());

		// D100
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		defineObrigatoriedadeCamposD100(registroD100);
		defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());

		// D400
		MetadadosRegistro registroD400 = descritor.getMetadadosRegistro("D400");
		defineObrigatoriedadeCamposD400(registroD400);
		defineObrigatoriedadeFilhosD400(registroD400.getMetadadosRegistros());

		// D500
		MetadadosRegistro registroD500 = descritor.getMetadadosRegistro("D500");
		defineObrigatoriedadeCamposD500(registroD500);
		defineObrigatoriedadeFilhosD500(registroD500.getMetadadosRegistros());
	}

	/**
	 * Every field is first marked NAO_DEVE_EXISTIR, and the key fields are then dropped so they
	 * get no entry at all. For example, with fields REG, IND_OPER, COD_MOD, COD_SIT, COD_PART,
	 * NUM_DOC, CHV_NFE and VL_DOC, and key NUM_DOC, the map ends with REG, IND_OPER, COD_MOD and
	 * COD_SIT as OBRIGATORIO, COD_PART, CHV_NFE and VL_DOC as NAO_DEVE_EXISTIR, and no NUM_DOC
	 * entry.
	 */
	private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100) {
		obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		List<MetadadosCampo> listaCampos = registroC100.getCampos();

		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		// getChave is wrapped with Arrays.asList, so it returns an array of field ids. Removing an
		// id that is not in the map has no effect.
		List<String> camposChaves = Arrays.asList(registroC100.getChave());
        for (String campoChave : camposChaves) {
			obrigatoriedadeCamposC100.remove(campoChave);
		}

		// These removals run after the key removals, and the puts below set the final values. A
		// field pinned here therefore gets an entry even if it is also a key field.
		obrigatoriedadeCamposC100.remove("REG");
		obrigatoriedadeCamposC100.remove("IND_OPER");
		obrigatoriedadeCamposC100.remove("COD_MOD");
		obrigatoriedadeCamposC100.remove("COD_SIT");
		obrigatoriedadeCamposC100.remove("CHV_NFE");

		// CHV_NFE is put as NAO_DEVE_EXISTIR whether or not the metadata lists it. The same holds
		// for every id put by name in these methods.
		obrigatoriedadeCamposC100.put("CHV_NFE", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		obrigatoriedadeCamposC100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		// COD_PART is forced to NAO_DEVE_EXISTIR last. This also covers the case where it was a
		// key field and had been removed above.
		obrigatoriedadeCamposC100.remove("COD_PART");
		obrigatoriedadeCamposC100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
	}

	/**
	 * This follows the C100 pattern, with the same four required fields and COD_PART forbidden. It
	 * has no key-specific document field, and it reads fields through getMetadadosCampos.
	 */
	private static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500) {
		obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		List<MetadadosCampo> listaCampos = registroC500.getMetadadosCampos();

		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		List<String> camposChaves = Arrays.asList(registroC500.getChave());
        for (String campoChave : camposChaves) {
			obrigatoriedadeCamposC500.remove(campoChave);
		}

		obrigatoriedadeCamposC500.remove("REG");
		obrigatoriedadeCamposC500.remove("IND_OPER");
		obrigatoriedadeCamposC500.remove("COD_MOD");
		obrigatoriedadeCamposC500.remove("COD_SIT");

		obrigatoriedadeCamposC500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		obrigatoriedadeCamposC500.remove("COD_PART");
		obrigatoriedadeCamposC500.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

	}

	/**
	 * C800 differs from C100: IND_OPER is not pinned, so it stays NAO_DEVE_EXISTIR if listed and
	 * not a key field. CHV_CFE takes the forbidden role that CHV_NFE has in C100, and COD_PART
	 * gets no special handling.
	 */
	private static void defineObrigatoriedadeCamposC800(MetadadosRegistro registroC800) {
		obrigatoriedadeCamposC800 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		List<MetadadosCampo> listaCampos = registroC800.getMetadadosCampos();

		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC800.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		List<String> camposChaves = Arrays.asList(registroC800.getChave());
        for (String campoChave : camposChaves) {
			obrigatoriedadeCamposC800.remove(campoChave);
		}

		obrigatoriedadeCamposC800.remove("REG");
		obrigatoriedadeCamposC800.remove("COD_MOD");
		obrigatoriedadeCamposC800.remove("COD_SIT");
		obrigatoriedadeCamposC800.remove("CHV_CFE");

		obrigatoriedadeCamposC800.put("CHV_CFE", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		obrigatoriedadeCamposC800.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC800.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC800.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}

	/**
	 * This is the C100 pattern applied to D100, with CHV_CTE forced to NAO_DEVE_EXISTIR in place
	 * of CHV_NFE.
	 */
	private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
		obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		List<MetadadosCampo> listaCampos = registroD100.getMetadadosCampos();

		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposD100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		List<String> camposChaves = Arrays.asList(registroD100.getChave());
        for (String campoChave : camposChaves) {
			obrigatoriedadeCamposD100.remove(campoChave);
		}

		obrigatoriedadeCamposD100.remove("REG");
		obrigatoriedadeCamposD100.remove("IND_OPER");
		obrigatoriedadeCamposD100.remove("COD_MOD");
		obrigatoriedadeCamposD100.remove("COD_SIT");
		obrigatoriedadeCamposD100.remove("CHV_CTE");

		obrigatoriedadeCamposD100.put("CHV_CTE", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		obrigatoriedadeCamposD100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		obrigatoriedadeCamposD100.remove("COD_PART");
		obrigatoriedadeCamposD100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

	}

	/**
	 * D400 requires only REG, COD_MOD and COD_SIT. IND_OPER is not pinned, and COD_PART is forced
	 * to NAO_DEVE_EXISTIR.
	 */
	private static void defineObrigatoriedadeCamposD400(MetadadosRegistro registroD400) {
		obrigatoriedadeCamposD400 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		List<MetadadosCampo> listaCampos = registroD400.getMetadadosCampos();

		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposD400.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		List<String> camposChaves = Arrays.asList(registroD400.getChave());
        for (String campoChave : camposChaves) {
			obrigatoriedadeCamposD400.remove(campoChave);
		}

		obrigatoriedadeCamposD400.remove("REG");
		obrigatoriedadeCamposD400.remove("COD_MOD");
		obrigatoriedadeCamposD400.remove("COD_SIT");

		obrigatoriedadeCamposD400.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		obrigatoriedadeCamposD400.remove("COD_PART");
		obrigatoriedadeCamposD400.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

	}

	/**
	 * This is the C500 pattern for D500: the four required fields are pinned, COD_PART is
	 * forbidden, and no document-key field is pinned.
	 */
	private static void defineObrigatoriedadeCamposD500(MetadadosRegistro registroD500) {
		obrigatoriedadeCamposD500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		List<MetadadosCampo> listaCampos = registroD500.getMetadadosCampos();

		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposD500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}

		List<String> camposChaves = Arrays.asList(registroD500.getChave());
        for (String campoChave : camposChaves) {
			obrigatoriedadeCamposD500.remove(campoChave);
		}

		obrigatoriedadeCamposD500.remove("REG");
		obrigatoriedadeCamposD500.remove("IND_OPER");
		obrigatoriedadeCamposD500.remove("COD_MOD");
		obrigatoriedadeCamposD500.remove("COD_SIT");

		obrigatoriedadeCamposD500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

		obrigatoriedadeCamposD500.remove("COD_PART");
		obrigatoriedadeCamposD500.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

	}

	/**
	 * Depth-first walk that flattens every descendant, at any depth, into one map keyed by
	 * register id with NAO_DEVE_EXISTIR. For example, children C170 and C190, where C170 has child
	 * C171, give three entries. A repeated id just overwrites an entry with the same value. An
	 * empty child list ends the recursion for that branch.
	 */
	private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
		}
	}

	private static void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
		}
	}

	private static void defineObrigatoriedadeFilhosC800(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC800.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosC800(registroAtual.getMetadadosRegistros());
		}
	}

	private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
		}
	}

	private static void defineObrigatoriedadeFilhosD400(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD400.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosD400(registroAtual.getMetadadosRegistros());
		}
	}

	private static void defineObrigatoriedadeFilhosD500(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosD500(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * This has the side effect of storing REG and COD_SIT for the following
	 * getModificadorObrigatoriedade call. A later record overwrites them, so the two calls must
	 * not be interleaved across records on a shared instance.
	 */
	@Override
	public boolean regraSeAplica(Registro registro) {

		parse(registro);

		// Matching is exact string equality, so "5" or " 05" do not apply the rule.
		if (codSit.equals("05")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The modifier is chosen by the REG value stored by the last parse. The static maps are passed
	 * directly to a new ModificadorObrigatoriedade on each call.
	 */
	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		if (idReg.equals("C100")) {
			return (new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100,
					idMensagemErro));

		} else if (idReg.equals("D100")) {
			return (new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100,
					idMensagemErro));

		} else if (idReg.equals("D400")) {
			return (new ModificadorObrigatoriedade("D400", obrigatoriedadeFilhosD400, obrigatoriedadeCamposD400,
					idMensagemErro));

		} else if (idReg.equals("D500")) {
			return (new ModificadorObrigatoriedade("D500", obrigatoriedadeFilhosD500, obrigatoriedadeCamposD500,
					idMensagemErro));

		} else if (idReg.equals("C500")) {
			return (new ModificadorObrigatoriedade("C500", obrigatoriedadeFilhosC500, obrigatoriedadeCamposC500,
					idMensagemErro));

		} else if (idReg.equals("C800")) {
			return (new ModificadorObrigatoriedade("C800", obrigatoriedadeFilhosC800, obrigatoriedadeCamposC800,
					idMensagemErro));
		} else {
			// Any register other than the six handled here gets null. This includes a record whose
			// COD_SIT is "05" but whose REG is not listed.
			return null;
		}
	}

	/**
	 * Reads both values as raw strings from the record. Both fields are looked up by name, so a
	 * record type without REG or COD_SIT depends on how getCampo handles an absent name.
	 */
	private void parse(Registro registro) {
		idReg = registro.getCampo("REG").getValor();
		codSit = registro.getCampo("COD_SIT").getValor();
	}

}
