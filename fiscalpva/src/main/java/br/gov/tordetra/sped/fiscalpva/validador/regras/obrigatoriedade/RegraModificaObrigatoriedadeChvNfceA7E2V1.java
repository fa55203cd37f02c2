/*
 * For C100 records of model 65 with COD_SIT 05, marks CHV_NFE and COD_PART as NAO_DEVE_EXISTIR.
 * The field map and an empty child map are built once in the constructor into static fields shared
 * by all instances. regraSeAplica reads REG, COD_MOD and COD_SIT into instance fields and tests
 * the two codes, and getModificadorObrigatoriedade returns the maps only when REG is C100.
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

public class RegraModificaObrigatoriedadeChvNfceA7E2V1 extends RegraModificadoraObrigatoriedade {
	
	private String codMod;
	private String codSit;
	private String idReg;
	private String idMensagemErro = MensagensValidador.MSG_OBRIGATORIO_CHVE_NFCE_A7E2V1.name();
	private  static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
	private  static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;
	
	@Inject
	public RegraModificaObrigatoriedadeChvNfceA7E2V1(DescritorEscrituracao descritor){
		obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		defineObrigatoriedadeCamposC100(registroC100);
	}
	
	private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100){
		// Only these two fields get entries; the C100 metadata passed in does not change the map.
		obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		obrigatoriedadeCamposC100.put("CHV_NFE", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		obrigatoriedadeCamposC100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

	}

	@Override
	public boolean regraSeAplica(Registro registro){
		parse(registro);
		// Both codes must match exactly: 65 with 05 applies, while 65 with 00, or 55 with 05, does
		// not.
		if (codMod.equals("65") && codSit.equals("05")) {
			return true;
		}
		return false;
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		if (idReg.equals("C100")) {
			return new ModificadorObrigatoriedade(
					"C100",
					obrigatoriedadeFilhosC100,
					obrigatoriedadeCamposC100,
					idMensagemErro);
		}
		// Reached when the codes matched but the record is not C100, so the caller receives no
		// modifier.
		return null;
	}

	private void parse(Registro registro){
		idReg = registro.getCampo("REG").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
		codSit = registro.getCampo("COD_SIT").getValor();
	}	

}
