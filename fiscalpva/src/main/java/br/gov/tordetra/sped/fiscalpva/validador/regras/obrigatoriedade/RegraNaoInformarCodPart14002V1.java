/*
 * Decides, per record, which fields of B020, E113, E240, E313 and 1923 must not be filled, keyed
 * by the record's COD_MOD, and hands that to the validator as a ModificadorObrigatoriedade.
 * regraSeAplica reads REG and COD_MOD, copies COD_MOD into the static valorCodMod, rebuilds every
 * static map through the define methods, and reports whether COD_MOD is 55, 57, 63, 65 or 67.
 * getModificadorObrigatoriedade then picks the maps by the stored REG, so it must follow
 * regraSeAplica on the same record. The maps, the message id and valorCodMod are static and shared
 * by all instances.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.HashMap;

public class RegraNaoInformarCodPart14002V1 extends RegraModificadoraObrigatoriedade{

	/**
	 * The child-record maps are created empty and never filled, so these modifiers only act on
	 * fields.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosB020;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposB020;
	
	
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosE113;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposE113;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosE240;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposE240;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosE313;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposE313;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos1923;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos1923;
	/**
	 * The define methods overwrite this as they run; the last one to assign it decides the message
	 * for every register, not just its own.
	 */
	private static String idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_COD_PART_14002_V1.name();
		
	private String codMod, idReg;
	/**
	 * Public static input read by every define method; regraSeAplica sets it before rebuilding the
	 * maps, and the constructor uses whatever value it holds at that moment.
	 */
	public static String valorCodMod = "";
	
	@Inject
	public RegraNaoInformarCodPart14002V1(DescritorEscrituracao descritor){

		obrigatoriedadeFilhosB020 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		MetadadosRegistro registroB020 = descritor.getMetadadosRegistro("B020");

		// The constructor runs with the current valorCodMod; regraSeAplica repeats the same steps
		// for each record, so once it has run, a record's maps do not depend on what was built
		// here.
		defineObrigatoriedadeCamposB020(registroB020);

		obrigatoriedadeFilhosE113 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		MetadadosRegistro registroE113 = descritor.getMetadadosRegistro("E113");

		defineObrigatoriedadeCamposE113(registroE113);

		obrigatoriedadeFilhosE240 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		MetadadosRegistro registroE240 = descritor.getMetadadosRegistro("E240");

		defineObrigatoriedadeCamposE240(registroE240);

		obrigatoriedadeFilhosE313 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		MetadadosRegistro registroE313 = descritor.getMetadadosRegistro("E313");

		defineObrigatoriedadeCamposE313(registroE313);


		obrigatoriedadeFilhos1923 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		MetadadosRegistro registro1923 = descritor.getMetadadosRegistro("1923");

		defineObrigatoriedadeCampos1923(registro1923);	
	}

	@SuppressWarnings({ "deprecation" })
	private static void defineObrigatoriedadeCamposB020(MetadadosRegistro registroB020) {		
		obrigatoriedadeFilhosB020 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();

		obrigatoriedadeCamposB020 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
			
		// String.matches needs the whole value to fit the pattern, so "65" matches while "650"
		// does not; on this fresh map the remove finds nothing and the put alone sets the entry.
		if(valorCodMod.matches("63|65")){
			obrigatoriedadeCamposB020.remove("COD_PART");
			obrigatoriedadeCamposB020.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_COD_PART_14002_V1.name();
		}
	}

	@SuppressWarnings("deprecation")
	private static void defineObrigatoriedadeCamposE113(MetadadosRegistro registroE113) {
		obrigatoriedadeCamposE113 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
			
		// The checks stack: with "63" the map ends with COD_PART, COD_ITEM and SUB all
		// NAO_DEVE_EXISTIR; with "65", COD_PART and SUB; with "55", "57" or "67", SUB only.
		if(valorCodMod.matches("63|65")){
			obrigatoriedadeCamposE113.remove("COD_PART");
			obrigatoriedadeCamposE113.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_COD_PART_14002_V1.name();
		}
		
		if(valorCodMod.equals("63")){
			obrigatoriedadeCamposE113.remove("COD_ITEM");
			obrigatoriedadeCamposE113.put("COD_ITEM", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_COD_PART_COD_ITEM.name();
		}
		
		// Runs last in this method, so for any of its five codes the message id is left on the
		// COD_ITEM_SUB message.
		if(valorCodMod.matches("55|57|63|65|67")){
			obrigatoriedadeCamposE113.remove("SUB");
			obrigatoriedadeCamposE113.put("SUB",  EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_COD_PART_COD_ITEM_SUB.name();
		}
	}

	/**
	 * Same rules and order as the E113 method, applied to the E240 field map.
	 */
	@SuppressWarnings("deprecation")
	private static void defineObrigatoriedadeCamposE240(MetadadosRegistro registroE240) {
		obrigatoriedadeCamposE240 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
			
		if(valorCodMod.matches("63|65")){
			obrigatoriedadeCamposE240.remove("COD_PART");
			obrigatoriedadeCamposE240.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_COD_PART_14002_V1.name();
		}
		
		if(valorCodMod.equals("63")){
			obrigatoriedadeCamposE240.remove("COD_ITEM");
			obrigatoriedadeCamposE240.put("COD_ITEM", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_COD_PART_COD_ITEM.name();
		}
		
		if(valorCodMod.matches("55|57|63|65|67")){
			obrigatoriedadeCamposE240.remove("SUB");
			obrigatoriedadeCamposE240.put("SUB", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_COD_PART_COD_ITEM_SUB.name();
		}
		
	}

	/**
	 * Same rules and order as the E113 method, applied to the E313 field map.
	 */
	@SuppressWarnings("deprecation")
	private static void defineObrigatoriedadeCamposE313(MetadadosRegistro registroE313) {
		obrigatoriedadeCamposE313 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		obrigatoriedadeCamposE313 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
			
		if(valorCodMod.matches("63|65")){
			obrigatoriedadeCamposE313.remove("COD_PART");
			obrigatoriedadeCamposE313.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_COD_PART_14002_V1.name();
		}
		
		if(valorCodMod.equals("63")){
			obrigatoriedadeCamposE313.remove("COD_ITEM");
			obrigatoriedadeCamposE313.put("COD_ITEM", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_COD_PART_COD_ITEM.name();
		}
		
		if(valorCodMod.matches("55|57|63|65|67")){
			obrigatoriedadeCamposE313.remove("SUB");
			obrigatoriedadeCamposE313.put("SUB", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_COD_PART_COD_ITEM_SUB.name();
		}
	}

	/**
	 * Unlike the E-record methods, the COD_PART branch here leaves idMensagemErro alone. Because
	 * this method runs last in regraSeAplica, its SUB branch sets the final message: for all five
	 * accepted codes, idMensagemErro ends as MSG_NAO_INFORMAR_COD_PART_COD_ITEM_SUB whatever the
	 * REG. For other codes no branch fires, and the message left by an earlier call stays.
	 */
	private static void defineObrigatoriedadeCampos1923(MetadadosRegistro registro1923) {
		obrigatoriedadeCampos1923 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		
		if(valorCodMod.matches("63|65")){
			obrigatoriedadeCampos1923.remove("COD_PART");
			obrigatoriedadeCampos1923.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
			
		if(valorCodMod.equals("63")){
			obrigatoriedadeCampos1923.remove("COD_ITEM");
			obrigatoriedadeCampos1923.put("COD_ITEM", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_COD_PART_COD_ITEM.name();
		}
			
		if(valorCodMod.matches("55|57|63|65|67")){
			obrigatoriedadeCampos1923.remove("SUB");
			obrigatoriedadeCampos1923.put("SUB", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_COD_PART_COD_ITEM_SUB.name();
		}
	}

	@Override
	public boolean regraSeAplica(Registro registro) {
		this.parse(registro);
		// Writes the static field through the instance; this must come before the define calls
		// below, which read valorCodMod instead of taking COD_MOD as a parameter.
		this.valorCodMod = codMod;
		
		// Recompõe as obrigatoriedades conforme o COD_MOD do registro atual
		obrigatoriedadeFilhosB020 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		MetadadosRegistro registroB020 = descritor.getMetadadosRegistro("B020");
		defineObrigatoriedadeCamposB020(registroB020);

		obrigatoriedadeFilhosE113 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		MetadadosRegistro registroE113 = descritor.getMetadadosRegistro("E113");
		defineObrigatoriedadeCamposE113(registroE113);

		obrigatoriedadeFilhosE240 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		MetadadosRegistro registroE240 = descritor.getMetadadosRegistro("E240");
		defineObrigatoriedadeCamposE240(registroE240);
		
		obrigatoriedadeFilhosE313 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		MetadadosRegistro registroE313 = descritor.getMetadadosRegistro("E313");
		defineObrigatoriedadeCamposE313(registroE313);
		
		obrigatoriedadeFilhos1923 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		MetadadosRegistro registro1923 = descritor.getMetadadosRegistro("1923");
		defineObrigatoriedadeCampos1923(registro1923);

		// Same set as the widest pattern in the define methods, so an accepted record gets at
		// least SUB barred in the E113, E240, E313 and 1923 maps. For B020 with 55, 57 or 67, the
		// field map stays empty.
		if(codMod.matches("55|57|63|65|67")){
			return true;
		}
		return false;
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {

		// idReg is the REG of the record last passed to regraSeAplica; any other register yields
		// null.
		if(idReg.equals("B020")){
			return new ModificadorObrigatoriedade("B020", obrigatoriedadeFilhosB020, obrigatoriedadeCamposB020, idMensagemErro);
		}else if(idReg.equals("E113")){
			return new ModificadorObrigatoriedade("E113", obrigatoriedadeFilhosE113, obrigatoriedadeCamposE113, idMensagemErro);
		}else if(idReg.equals("E240")){
			return new ModificadorObrigatoriedade("E240", obrigatoriedadeFilhosE240, obrigatoriedadeCamposE240, idMensagemErro);
		}else if(idReg.equals("E313")){
			return new ModificadorObrigatoriedade("E313", obrigatoriedadeFilhosE313, obrigatoriedadeCamposE313, idMensagemErro);
		}else if(idReg.equals("1923")){
			return new ModificadorObrigatoriedade("1923", obrigatoriedadeFilhos1923, obrigatoriedadeCampos1923, idMensagemErro);
		}else {
			return null;
		}
	}

	private void parse(Registro registro) {
		// REG later picks the map set, while COD_MOD drives both the applicability test and the
		// map rebuild.
		this.idReg = registro.getCampo("REG").getValor();
		this.codMod = registro.getCampo("COD_MOD").getValor();
	}

}
