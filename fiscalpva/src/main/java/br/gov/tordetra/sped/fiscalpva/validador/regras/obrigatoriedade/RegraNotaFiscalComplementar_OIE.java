/*
 * Relaxes the required-field and required-child rules of C100, C500, D100 and 1500 records whose
 * COD_SIT is 06 or 07. For each of these records, the constructor reads its metadata from the
 * injected descriptor and builds two maps. The field map marks every non-key field FACULTATIVO
 * except a fixed set forced to OBRIGATORIO. The child map marks every descendant record
 * FACULTATIVO. regraSeAplica must run before getModificadorObrigatoriedade, because parse stores
 * REG and COD_SIT in instance fields that the latter reads to choose which pair of maps to wrap.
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

public class RegraNotaFiscalComplementar_OIE extends RegraModificadoraObrigatoriedade {

	/**
	 * Filled by parse from the record last passed to regraSeAplica, so each call overwrites what
	 * the previous one stored.
	 */
	private String codSit;
	private String idReg;

	/**
	 * The same message id goes into every modifier this rule returns, whatever the record type.
	 */
	private String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_COMPLEMENTAR.name();

	/**
	 * These maps are static, so all instances share them, and each constructor call replaces them
	 * with maps built from its own descriptor.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC500;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos1500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos1500;

	@Inject
	public RegraNotaFiscalComplementar_OIE(final DescritorEscrituracao descritor) {

		// The child maps are created here because the recursive fill methods only put into them,
		// while each field map is created inside its own define method.
		obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosC500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhos1500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();

		MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		defineObrigatoriedadeCamposC100(registroC100);
		defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
		// C190 is removed after the recursive fill, so this map gives it no FACULTATIVO entry even
		// though it is a descendant of C100.
		obrigatoriedadeFilhosC100.remove("C190");

		MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
		defineObrigatoriedadeCamposC500(registroC500);
		defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());
		// Likewise, C590 is left out of the C500 child map.
		obrigatoriedadeFilhosC500.remove("C590");

		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		defineObrigatoriedadeCamposD100(registroD100);
		defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());
		// Likewise, D190 is left out of the D100 child map.
		obrigatoriedadeFilhosD100.remove("D190");

		// Nothing is removed for 1500, so every one of its descendants stays FACULTATIVO.
		MetadadosRegistro registro1500 = descritor.getMetadadosRegistro("1500");
		defineObrigatoriedadeCampos1500(registro1500);
		defineObrigatoriedadeFilhos1500(registro1500.getMetadadosRegistros());
	}

	/**
	 * Builds the field map in three passes, and their order matters. First every field is set to
	 * FACULTATIVO, then key fields are dropped, and then five fields are forced to OBRIGATORIO.
	 * Because the forcing comes last, a forced field that is also a key still ends with an
	 * OBRIGATORIO entry.
	 */
	private static void defineObrigatoriedadeCamposC100(final MetadadosRegistro registroC100) {

		obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		List<MetadadosCampo> listaCampos = registroC100.getCampos();

		for(MetadadosCampo elementoCampo : listaCampos) {

			obrigatoriedadeCamposC100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

		// getChave yields the key field ids, and these end with no entry at all unless they are
		// among the forced ids below.
		List<String> camposChaves = Arrays.asList(registroC100.getChave());

		for(String campoChave : camposChaves) {

			obrigatoriedadeCamposC100.remove(campoChave);
		}

		// Removing and then putting leaves each of these ids OBRIGATORIO even if the record
		// metadata never listed it, so the map can hold an id the record lacks.
		obrigatoriedadeCamposC100.remove("REG");
		obrigatoriedadeCamposC100.remove("IND_OPER");
		obrigatoriedadeCamposC100.remove("COD_MOD");
		obrigatoriedadeCamposC100.remove("COD_SIT");
		obrigatoriedadeCamposC100.remove("COD_PART");

		obrigatoriedadeCamposC100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_PART", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}

	/**
	 * Same three passes as for C100, but only REG, IND_OPER, COD_MOD and COD_SIT are forced;
	 * COD_PART stays FACULTATIVO here unless it is a key.
	 */
	private static void defineObrigatoriedadeCamposC500(final MetadadosRegistro registroC500) {

		obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		List<MetadadosCampo> listaCampos = registroC500.getCampos();

		for(MetadadosCampo elementoCampo : listaCampos) {

			obrigatoriedadeCamposC500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

		List<String> camposChaves = Arrays.asList(registroC500.getChave());

		for(String campoChave : camposChaves) {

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
	 * Same steps and forced set as for C500, applied to the D100 metadata.
	 */
	private static void defineObrigatoriedadeCamposD100(final MetadadosRegistro registroD100) {

		obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		List<MetadadosCampo> listaCampos = registroD100.getCampos();

		for(MetadadosCampo elementoCampo : listaCampos) {

			obrigatoriedadeCamposD100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

		List<String> camposChaves = Arrays.asList(registroD100.getChave());

		for(String campoChave : camposChaves) {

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
	 * Same steps and forced set as for C500, applied to the 1500 metadata.
	 */
	private static void defineObrigatoriedadeCampos1500(final MetadadosRegistro registro1500) {

		obrigatoriedadeCampos1500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		List<MetadadosCampo> listaCampos = registro1500.getCampos();

		for(MetadadosCampo elementoCampo : listaCampos) {

			obrigatoriedadeCampos1500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

		List<String> camposChaves = Arrays.asList(registro1500.getChave());

		for(String campoChave : camposChaves) {

			obrigatoriedadeCampos1500.remove(campoChave);
		}

		obrigatoriedadeCampos1500.remove("REG");
		obrigatoriedadeCampos1500.remove("IND_OPER");
		obrigatoriedadeCampos1500.remove("COD_MOD");
		obrigatoriedadeCampos1500.remove("COD_SIT");

		obrigatoriedadeCampos1500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}

	/**
	 * Depth-first walk that adds children, grandchildren and deeper records, stopping where a
	 * child list is empty. A descendant id met twice is simply put again with the same value.
	 */
	private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {

		for (MetadadosRegistro registroAtual : registrosFilhos) {

			obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same recursive walk, filling the C500 child map.
	 */
	private static void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos) {

		for (MetadadosRegistro registroAtual : registrosFilhos) {

			obrigatoriedadeFilhosC500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same recursive walk, filling the D100 child map.
	 */
	private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {

		for (MetadadosRegistro registroAtual : registrosFilhos) {

			obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same recursive walk, filling the 1500 child map.
	 */
	private static void defineObrigatoriedadeFilhos1500(List<MetadadosRegistro> registrosFilhos) {

		for (MetadadosRegistro registroAtual : registrosFilhos) {

			obrigatoriedadeFilhos1500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhos1500(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Valida se ocorre uma nota fiscal complementar (COD_SIT 06 ou 07)
	 */
	@Override
	public boolean regraSeAplica(final Registro registro) {

		// parse must run first so that codSit, and idReg for the later
		// getModificadorObrigatoriedade call, reflect this record.
		parse(registro);

		// The comparison is on exact strings, so "00" returns false and so does "6" without the
		// leading zero. Only "06" and "07" pass.
		if(!codSit.equals("06")
				&& !codSit.equals("07")) {
			return false;
		}

		return true;
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {

		// Selects the maps by the REG value stored in the last regraSeAplica call.
		if(idReg.equals("C100")) {

			return new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100, idMensagemErro);
		}

		if(idReg.equals("D100")) {

			return new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100, idMensagemErro);
		}

		if(idReg.equals("1500")) {

			return new ModificadorObrigatoriedade("1500", obrigatoriedadeFilhos1500, obrigatoriedadeCampos1500, idMensagemErro);
		}

		if(idReg.equals("C500")) {

			return new ModificadorObrigatoriedade("C500", obrigatoriedadeFilhosC500, obrigatoriedadeCamposC500, idMensagemErro);
		}

		// Any REG other than the four handled ones gets null instead of a modifier.
		return null;
	}

	/**
	 * Preenche os campos necessários para a regra
	 */
	private void parse(final Registro registro) {

		// Both values are kept as the raw strings returned by getValor, with no trimming or
		// padding.
		this.idReg = registro.getCampo("REG").getValor();
		this.codSit = registro.getCampo("COD_SIT").getValor();
	}
}
