/*
 * For records whose COD_MOD is "65", marks field COD_PART in B020 and 1923 as one that must not
 * exist, by handing the validator a ModificadorObrigatoriedade built from fixed maps. The
 * constructor fills the static maps. regraSeAplica must run on a record before
 * getModificadorObrigatoriedade, since it stores the REG value that picks which maps are returned.
 * The maps are static, so all instances share them and each new construction replaces them.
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

public class RegraNaoInformarCodPart extends RegraModificadoraObrigatoriedade{


	/**
	 * The child-record maps are created empty and never filled, so these modifiers only act on
	 * fields.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosB020;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposB020;
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos1923;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos1923;
	private static String idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_COD_PART.name();
		
	private String codMod, idReg;
	
	@Inject
	public RegraNaoInformarCodPart(DescritorEscrituracao descritor){
		
		obrigatoriedadeFilhosB020 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		
		MetadadosRegistro registroB020 = descritor.getMetadadosRegistro("B020");
		defineObrigatoriedadeCamposB020(registroB020);
		
		
		obrigatoriedadeFilhos1923 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		
		MetadadosRegistro registro1923 = descritor.getMetadadosRegistro("1923");
		defineObrigatoriedadeCampos1923(registro1923);	
	}
	
	/**
	 * The map starts fresh, so the remove finds nothing; the result is the single entry COD_PART
	 * mapped to NAO_DEVE_EXISTIR.
	 */
	private static void defineObrigatoriedadeCamposB020(MetadadosRegistro registroB020) {
		obrigatoriedadeCamposB020 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		
		obrigatoriedadeCamposB020.remove("COD_PART");
		
		obrigatoriedadeCamposB020.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
	}
	
	private static void defineObrigatoriedadeCampos1923(MetadadosRegistro registro1923) {
		obrigatoriedadeCampos1923 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		
		obrigatoriedadeCampos1923.remove("COD_PART");
		
		obrigatoriedadeCampos1923.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
	}

	@Override
	public boolean regraSeAplica(Registro registro) {
		parse(registro);
		// Exact string equality: "65" applies, while "065" or "55" do not.
		if(codMod.equals("65")){
			return true;
		}
		return false;
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		// idReg comes from the last parse call; any REG other than B020 or 1923 yields null.
		if(idReg.equals("B020")){
			return new ModificadorObrigatoriedade("B020", obrigatoriedadeFilhosB020, obrigatoriedadeCamposB020, idMensagemErro);
		}else if(idReg.equals("1923")){
			return new ModificadorObrigatoriedade("1923", obrigatoriedadeFilhos1923, obrigatoriedadeCampos1923, idMensagemErro);
		}else {
			return null;
		}
	}

	private void parse(Registro registro) {
		// Kept in instance fields, which ties the answer of getModificadorObrigatoriedade to the
		// record most recently tested.
		this.idReg = registro.getCampo("REG").getValor();
		this.codMod = registro.getCampo("COD_MOD").getValor();
	}

}
