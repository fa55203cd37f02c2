/*
 * Relaxes which fields and child records are required for six records (C100, C500, D100, D400,
 * D500 and 1500) when a record's COD_SIT value is "08". The injected constructor reads each
 * record's metadata from the descriptor once. It fills two static maps per record: one gives the
 * requirement for each field, the other marks every descendant record as FACULTATIVO. The
 * validator calls regraSeAplica first, which parses REG and COD_SIT into instance fields, and then
 * getModificadorObrigatoriedade, which uses the stored REG to choose the pair of maps. Both calls
 * must be made in that order on the same instance, because the second reads state written by the
 * first.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.List;

/**
 * Per-instance fields hold the last parsed record, while the maps are static and shared by every
 * instance; building a new instance replaces all of them, so every instance sees the maps of the
 * last descriptor used.
 */
public class RegraNotaFiscalESPA7E1V1 extends RegraModificadoraObrigatoriedade {
	/**
	 * COD_SIT value of the last record given to regraSeAplica; null until the first call.
	 */
	private String codSit;
	/**
	 * REG value of the last parsed record, used by getModificadorObrigatoriedade to choose which
	 * pair of maps to return.
	 */
	private String idReg;
	/** Nulo na implementação atual dessa regra */
	private String idMensagemErro = null;

	/**
	 * Keyed by the id of each record at any depth below C100, every value FACULTATIVO, with C190
	 * left out.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
	/**
	 * Keyed by C100 field id: REG, IND_OPER, COD_MOD and COD_SIT map to OBRIGATORIO, a few
	 * identifying fields have no entry at all, and each other listed field is FACULTATIVO.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;;

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC500;

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD400;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD400;

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD500;

	/**
	 * Unlike the other child maps, no id is removed from this one, so every descendant of 1500
	 * stays FACULTATIVO.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos1500;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos1500;

	@Inject
	public RegraNotaFiscalESPA7E1V1(DescritorEscrituracao descritor) {
		// Por ser uma regra modificadora da obrigatoriedade, é importante que no construtor seja realizada
		// a definição dos campos e registros filhos que terão a obrigatoriedade alterada.
		obrigatoriedadeFilhosC100 = new HashMap<>();
		// These child maps are recreated on each construction, before the recursive walks below
		// put entries into them.
		obrigatoriedadeFilhosC500 = new HashMap<>();
		obrigatoriedadeFilhosD100 = new HashMap<>();
		obrigatoriedadeFilhosD400 = new HashMap<>();
		obrigatoriedadeFilhosD500 = new HashMap<>();
		obrigatoriedadeFilhos1500 = new HashMap<>();

		//C100
		MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		defineObrigatoriedadeCamposC100(registroC100);
		//há necessidade de ter a lista de obrigatoriedade de todos os registros filhos, não somente os pais
		defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
		// The removal runs after the full recursive fill, so C190 loses its entry wherever it sits
		// in the tree, but records below C190 keep their FACULTATIVO entries.
		obrigatoriedadeFilhosC100.remove("C190");
		
		//C500
		MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
		defineObrigatoriedadeCamposC500(registroC500);
		defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());
		obrigatoriedadeFilhosC500.remove("C590");
		
		//D100
		MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
		defineObrigatoriedadeCamposD100(registroD100);
		//há necessidade de ter a lista de obrigatoriedade de todos os registros filhos, não somente os pais
		defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());
		obrigatoriedadeFilhosD100.remove("D190");
		
		//D400
		MetadadosRegistro registroD400 = descritor.getMetadadosRegistro("D400");
		defineObrigatoriedadeCamposD400(registroD400);
		//há necessidade de ter a lista de obrigatoriedade de todos os registros filhos, não somente os pais
		defineObrigatoriedadeFilhosD400(registroD400.getMetadadosRegistros());
		obrigatoriedadeFilhosD400.remove("D490");

		//D500
		MetadadosRegistro registroD500 = descritor.getMetadadosRegistro("D500");
		defineObrigatoriedadeCamposD500(registroD500);
		defineObrigatoriedadeFilhosD500(registroD500.getMetadadosRegistros());
		obrigatoriedadeFilhosD500.remove("D590");

		//1500
		MetadadosRegistro registro1500 = descritor.getMetadadosRegistro("1500");
		defineObrigatoriedadeCampos1500(registro1500);
		// No child id is removed for 1500, unlike the five records above.
		defineObrigatoriedadeFilhos1500(registro1500.getMetadadosRegistros());
}

	private static void defineObrigatoriedadeCamposC100(
			MetadadosRegistro registroC100) {
		// A fresh map is assigned on every construction, replacing the map that instances built
		// earlier point to.
		obrigatoriedadeCamposC100 = new HashMap<>();
		List<MetadadosCampo> listaCampos = registroC100.getCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			// Every field the metadata lists starts as FACULTATIVO; an empty field list leaves
			// only the keys put below.
			obrigatoriedadeCamposC100.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		obrigatoriedadeCamposC100.remove("REG");
		obrigatoriedadeCamposC100.remove("IND_OPER");
		obrigatoriedadeCamposC100.remove("COD_MOD");
		obrigatoriedadeCamposC100.remove("COD_SIT");
		// These puts add the four keys even if the metadata does not list them, so the modifier
		// always holds them as OBRIGATORIO; put overwrites, so the removes just above do not
		// change the result.
		obrigatoriedadeCamposC100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		// Fields removed here end with no entry rather than FACULTATIVO. Example: fields REG,
		// IND_OPER, IND_EMIT and some other field F give REG, IND_OPER, COD_MOD and COD_SIT as
		// OBRIGATORIO and F as FACULTATIVO, with no entry for IND_EMIT.
		obrigatoriedadeCamposC100.remove("IND_EMIT");
		obrigatoriedadeCamposC100.remove("COD_PART");
		obrigatoriedadeCamposC100.remove("NUM_DOC");
		obrigatoriedadeCamposC100.remove("DT_DOC");
		obrigatoriedadeCamposC100.remove("SER");
		obrigatoriedadeCamposC100.remove("SUB");
	}

	private static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500) {
		obrigatoriedadeCamposC500 = new HashMap<>();
		List<MetadadosCampo> listaCampos = registroC500.getCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposC500.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		obrigatoriedadeCamposC500.remove("REG");
		obrigatoriedadeCamposC500.remove("IND_OPER");
		obrigatoriedadeCamposC500.remove("COD_MOD");
		obrigatoriedadeCamposC500.remove("COD_SIT");
		obrigatoriedadeCamposC500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.remove("IND_EMIT");
		obrigatoriedadeCamposC500.remove("COD_PART");
		obrigatoriedadeCamposC500.remove("NUM_DOC");
		obrigatoriedadeCamposC500.remove("DT_DOC");
		// SUB is not removed for C500, so if its metadata lists SUB it stays FACULTATIVO.
		obrigatoriedadeCamposC500.remove("SER");
	}

	private static void defineObrigatoriedadeCamposD100(
			MetadadosRegistro registroD100) {
		obrigatoriedadeCamposD100 = new HashMap<>();
		List<MetadadosCampo> listaCampos = registroD100.getCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposD100.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		obrigatoriedadeCamposD100.remove("REG");
		obrigatoriedadeCamposD100.remove("IND_OPER");
		obrigatoriedadeCamposD100.remove("COD_MOD");
		obrigatoriedadeCamposD100.remove("COD_SIT");
		obrigatoriedadeCamposD100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.remove("IND_EMIT");
		obrigatoriedadeCamposD100.remove("COD_PART");
		obrigatoriedadeCamposD100.remove("NUM_DOC");
		obrigatoriedadeCamposD100.remove("DT_DOC");
		obrigatoriedadeCamposD100.remove("SER");
		obrigatoriedadeCamposD100.remove("SUB");
	}

	private static void defineObrigatoriedadeCamposD400(
			MetadadosRegistro registroD400) {
		obrigatoriedadeCamposD400 = new HashMap<>();
		List<MetadadosCampo> listaCampos = registroD400.getCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposD400.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		// IND_OPER is neither forced to OBRIGATORIO nor removed for D400, and IND_EMIT is not
		// removed, so either one stays FACULTATIVO if the metadata lists it.
		obrigatoriedadeCamposD400.remove("REG");
		obrigatoriedadeCamposD400.remove("COD_MOD");
		obrigatoriedadeCamposD400.remove("COD_SIT");
		obrigatoriedadeCamposD400.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD400.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		// For D400 only the identifying fields from here on lose their entries.
		obrigatoriedadeCamposD400.remove("COD_PART");
		obrigatoriedadeCamposD400.remove("NUM_DOC");
		obrigatoriedadeCamposD400.remove("DT_DOC");
		obrigatoriedadeCamposD400.remove("SER");
		obrigatoriedadeCamposD400.remove("SUB");
	}

	private static void defineObrigatoriedadeCamposD500(
			MetadadosRegistro registroD500) {
		obrigatoriedadeCamposD500 = new HashMap<>();
		List<MetadadosCampo> listaCampos = registroD500.getCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCamposD500.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		// As with D400, IND_OPER keeps FACULTATIVO if listed, and SUB is also left in place.
		obrigatoriedadeCamposD500.remove("REG");
		obrigatoriedadeCamposD500.remove("COD_MOD");
		obrigatoriedadeCamposD500.remove("COD_SIT");
		obrigatoriedadeCamposD500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD500.remove("IND_EMIT");
		obrigatoriedadeCamposD500.remove("COD_PART");
		obrigatoriedadeCamposD500.remove("NUM_DOC");
		obrigatoriedadeCamposD500.remove("DT_DOC");
		obrigatoriedadeCamposD500.remove("SER");
	}

	private static void defineObrigatoriedadeCampos1500(
			MetadadosRegistro registro1500) {
		// Built like C100, with the same four required fields and the same six fields dropped.
		obrigatoriedadeCampos1500 = new HashMap<>();
		List<MetadadosCampo> listaCampos = registro1500.getCampos();
		for (MetadadosCampo metadadosCampo : listaCampos) {
			obrigatoriedadeCampos1500.put(metadadosCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		obrigatoriedadeCampos1500.remove("REG");
		obrigatoriedadeCampos1500.remove("IND_OPER");
		obrigatoriedadeCampos1500.remove("COD_MOD");
		obrigatoriedadeCampos1500.remove("COD_SIT");
		obrigatoriedadeCampos1500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCampos1500.remove("IND_EMIT");
		obrigatoriedadeCampos1500.remove("COD_PART");
		obrigatoriedadeCampos1500.remove("NUM_DOC");
		obrigatoriedadeCampos1500.remove("DT_DOC");
		obrigatoriedadeCampos1500.remove("SER");
		obrigatoriedadeCampos1500.remove("SUB");
}

	/**
	 * Depth-first walk that puts each record and then all of its descendants. A repeated id only
	 * overwrites with the same value, and an empty list ends the recursion. Example: children A
	 * and B, where B has child B1, give entries A, B and B1.
	 */
	private static void defineObrigatoriedadeFilhosC100(
			List<MetadadosRegistro> RegistrosFilhos) {
		for (MetadadosRegistro registroAtual : RegistrosFilhos) {
			obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same walk as for C100, filling the C500 map.
	 */
	private static void defineObrigatoriedadeFilhosC500(
			List<MetadadosRegistro> RegistrosFilhos) {
		for (MetadadosRegistro registroAtual : RegistrosFilhos) {
			obrigatoriedadeFilhosC500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same walk, filling the D100 map.
	 */
	private static void defineObrigatoriedadeFilhosD100(
			List<MetadadosRegistro> RegistrosFilhos) {
		for (MetadadosRegistro registroAtual : RegistrosFilhos) {
			obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same walk, filling the D400 map.
	 */
	private static void defineObrigatoriedadeFilhosD400(
			List<MetadadosRegistro> RegistrosFilhos) {
		for (MetadadosRegistro registroAtual : RegistrosFilhos) {
			obrigatoriedadeFilhosD400.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD400(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same walk, filling the D500 map.
	 */
	private static void defineObrigatoriedadeFilhosD500(
			List<MetadadosRegistro> RegistrosFilhos) {
		for (MetadadosRegistro registroAtual : RegistrosFilhos) {
			obrigatoriedadeFilhosD500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosD500(registroAtual.getMetadadosRegistros());
		}
	}

	/**
	 * Same walk, filling the 1500 map; nothing is removed from it afterwards.
	 */
	private static void defineObrigatoriedadeFilhos1500(
			List<MetadadosRegistro> RegistrosFilhos) {
		for (MetadadosRegistro registroAtual : RegistrosFilhos) {
			obrigatoriedadeFilhos1500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhos1500(registroAtual.getMetadadosRegistros());
		}
	}

	@Override
	public boolean regraSeAplica(Registro registro) {
		// Must run before getModificadorObrigatoriedade, since it stores the REG and COD_SIT that
		// method later reads.
		parse(registro);

		// Exact string comparison, so "8" or " 08" do not match. The check ignores REG, so any
		// record with COD_SIT "08" makes the rule apply, even one with no maps here.
		if(codSit.equals("08")) {
			return true;
		}
		// Any other COD_SIT leaves the original requirements in force, though the parsed values
		// are still kept.
		return false;
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		// Chooses by the REG from the last parse. A new modifier is built on each call, but it is
		// given the shared static maps themselves and the null message id.
		if(idReg.equals("C100")) {
			return new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100, idMensagemErro);
		}
		if(idReg.equals("D100")) {
			return new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100, idMensagemErro);
		}
		if(idReg.equals("D400")) {
			return new ModificadorObrigatoriedade("D400", obrigatoriedadeFilhosD400, obrigatoriedadeCamposD400, idMensagemErro);
		}
		if(idReg.equals("D500")) {
			return new ModificadorObrigatoriedade("D500", obrigatoriedadeFilhosD500, obrigatoriedadeCamposD500, idMensagemErro);
		}
		if(idReg.equals("1500")) {
			return new ModificadorObrigatoriedade("1500", obrigatoriedadeFilhos1500, obrigatoriedadeCampos1500, idMensagemErro);
		}
		if(idReg.equals("C500")) {
			return new ModificadorObrigatoriedade("C500", obrigatoriedadeFilhosC500, obrigatoriedadeCamposC500, idMensagemErro);
		}
		// Reached for any REG outside the six records that have maps, including a record with
		// COD_SIT "08" that regraSeAplica accepted.
		return null;
	}

	private void parse(Registro registro) {
		// Reads only these two fields; both methods depend on the record carrying REG and COD_SIT.
		this.idReg = registro.getCampo("REG").getValor();
		this.codSit= registro.getCampo("COD_SIT").getValor();
	}

}
