/*
 * Relaxes the obligation rules of five document registers (C100, C500, D100, D400 and 1500) for
 * records whose COD_SIT is "06" or "07". The constructor reads each register's metadata from the
 * injected descriptor and builds, per register, one map of field obligations and one map of
 * descendant-register obligations, kept in static fields that every instance shares. The validator
 * calls regraSeAplica, which parses REG and COD_SIT into instance fields, and then
 * getModificadorObrigatoriedade, which picks the map pair for the parsed REG and wraps it with the
 * message id. That order is required, because the second method reads the idReg that the first one
 * sets.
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

public class RegraNotaFiscalComplementar extends RegraModificadoraObrigatoriedade {

	/**
	 * Set only by parse, so these hold the values of the last record passed to regraSeAplica and
	 * carry state from that call to getModificadorObrigatoriedade.
	 */
	private String codSit;
	private String idReg;
	private String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_COMPLEMENTAR.name();

	/**
	 * Each register has a pair of maps: Filhos maps descendant register ids to FACULTATIVO, and
	 * Campos maps field ids to their obligation. Being static, they are replaced each time an
	 * instance is constructed, so all instances use the maps built last.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;

	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;

	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC500;

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;

	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD400;

	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD400;

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos1500;

	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos1500;

	@Inject
	public RegraNotaFiscalComplementar(DescritorEscrituracao descritor) {
		// Only the Filhos maps are created here, before their recursive fill methods run, because
		// the recursion adds to one existing map; the Campos maps are created inside their own
		// define methods.
		obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosC500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD400 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhos1500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();

		MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		defineObrigatoriedadeCamposC100(registroC100);
		defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
		// Removing C190 after the whole subtree was marked facultative leaves it with no entry, so
		// the modifier does not relax it; C590, D190 and D490 are treated the same way below.
		obrigatoriedadeFilhosC100.remove("C190");

		MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
		defineObrigatoriedadeCamposC500(registroC500);
		defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());
		obrigatoriedadeFilhosC500.remove("C590");

		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		defineObrigatoriedadeCamposD100(registroD100);
		defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());
		obrigatoriedadeFilhosD100.remove("D190");

		MetadadosRegistro registroD400 = descritor.getMetadadosRegistro("D400");
		defineObrigatoriedadeCamposD400(registroD400);
		defineObrigatoriedadeFilhosD400(registroD400.getMetadadosRegistros());
		obrigatoriedadeFilhosD400.remove("D490");

		MetadadosRegistro registro1500 = descritor.getMetadadosRegistro("1500");
		defineObrigatoriedadeCampos1500(registro1500);
		// No child id is removed for 1500, so every one of its descendants ends up FACULTATIVO.
		defineObrigatoriedadeFilhos1500(registro1500.getMetadadosRegistros());
	}

	/**
	 * Marks every field facultative, drops the key fields, re-adds COD_PART as facultative and
	 * forces four fields to mandatory. For example, with fields REG, IND_OPER, COD_MOD, COD_SIT,
	 * COD_PART, NUM_DOC and VL_DOC and the key {COD_PART, NUM_DOC}, the result is VL_DOC and
	 * COD_PART FACULTATIVO, NUM_DOC absent, and the other four OBRIGATORIO.
	 */
	private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100) {
		obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroC100.getCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		// Key fields get no entry, so the modifier leaves their obligation unchanged.
		List<String> camposChaves = Arrays.asList(registroC100.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposC100.remove(campoChave);
		}
		obrigatoriedadeCamposC100.put("COD_PART", EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		// Removing and then putting gives the same result as putting alone; these four fields end
		// OBRIGATORIO whether or not they are key fields or present in the metadata.
		obrigatoriedadeCamposC100.remove("REG");
		obrigatoriedadeCamposC100.remove("IND_OPER");
		obrigatoriedadeCamposC100.remove("COD_MOD");
		obrigatoriedadeCamposC100.remove("COD_SIT");

		obrigatoriedadeCamposC100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("IND_OPER",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}

	/**
	 * Same steps as for C100 except that COD_PART is not re-added, so if it is a key field it has
	 * no entry.
	 */
	private static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500) {
		obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		List<MetadadosCampo> listaCampos = registroC500.getCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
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

	}

	/**
	 * Same steps as for C500.
	 */
	private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
		obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroD100.getCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposD100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		List<String> camposChaves = Arrays.asList(registroD100.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposD100.remove(campoChave);
		}
		obrigatoriedadeCamposD100.remove("REG");
		obrigatoriedadeCamposD100.remove("IND_OPER");
		obrigatoriedadeCamposD100.remove("COD_MOD");
		obrigatoriedadeCamposD100.remove("COD_SIT");

		obrigatoriedadeCamposD100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

	}

	/**
	 * Unlike the other registers, IND_OPER is not forced to mandatory here, so if D400 has it and
	 * it is not a key field, it stays FACULTATIVO.
	 */
	private static void defineObrigatoriedadeCamposD400(MetadadosRegistro registroD400) {

		obrigatoriedadeCamposD400 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroD400.getCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposD400.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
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

	}

	/**
	 * Same steps as for C500, applied to register 1500.
	 */
	private static void defineObrigatoriedadeCampos1500(MetadadosRegistro registro1500) {
		obrigatoriedadeCampos1500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registro1500.getCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCampos1500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		List<String> camposChaves = Arrays.asList(registro1500.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCampos1500.remove(campoChave);
		}
		obrigatoriedadeCampos1500.remove("REG");
		obrigatoriedadeCampos1500.remove("IND_OPER");
		obrigatoriedadeCampos1500.remove("COD_MOD");
		obrigatoriedadeCampos1500.remove("COD_SIT");

		obrigatoriedadeCampos1500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("IND_OPER",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("COD_SIT",EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}

	/**
	 * Walks the subtree depth-first and puts descendants of every depth into one flat map keyed by
	 * id; the recursion stops at registers whose child list is empty. The four methods below work
	 * the same way for their own maps.
	 */
	private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
		}
	}

	private static void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
		}
	}

	private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
		}
	}

	private static void defineObrigatoriedadeFilhosD400(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD400.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD400(registroAtual.getMetadadosRegistros());
		}
	}

	private static void defineObrigatoriedadeFilhos1500(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhos1500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhos1500(registroAtual.getMetadadosRegistros());
		}
	}
	
	@Override
	public boolean regraSeAplica(Registro registro) {
		this.parse(registro);
		// Exact string match, so values such as "6" or " 06" do not make the rule apply.
		if (codSit.equals("06") || codSit.equals("07")) {
			return true;
		}
		return false;
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {

		// Returns null for any register other than the five handled, even when regraSeAplica
		// returned true for it.
		if (idReg.equals("C100")) {
			return new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100, idMensagemErro);
		} else if (idReg.equals("D100")) {
			return new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100, idMensagemErro);
		} else if (idReg.equals("D400")) {
			return new ModificadorObrigatoriedade("D400", obrigatoriedadeFilhosD400, obrigatoriedadeCamposD400, idMensagemErro);
		} else if (idReg.equals("1500")) {
			return new ModificadorObrigatoriedade("1500", obrigatoriedadeFilhos1500, obrigatoriedadeCampos1500, idMensagemErro);
		} else if (idReg.equals("C500")) {
			return new ModificadorObrigatoriedade("C500", obrigatoriedadeFilhosC500, obrigatoriedadeCamposC500, idMensagemErro);
		} else {
			return null;
		}
	}

	private void parse(Registro registro) {
		// Reads the raw values of REG and COD_SIT; the record must have both fields for these
		// calls to succeed.
		idReg = registro.getCampo("REG").getValor();
		codSit = registro.getCampo("COD_SIT").getValor();
	}
}
