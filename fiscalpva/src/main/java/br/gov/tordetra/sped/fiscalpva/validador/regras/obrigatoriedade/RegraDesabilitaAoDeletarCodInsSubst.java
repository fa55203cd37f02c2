/*
 * Marks COD_INS_SUBST as NAO_DEVE_EXISTIR for K235 and K255 records. The constructor builds one
 * field map per record type holding just that entry, plus empty child maps, all static and shared
 * by every instance. regraSeAplica reads REG into an instance field and always returns true, so
 * getModificadorObrigatoriedade runs on every record. It picks the maps by that REG value and
 * gives null for any other record type.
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

public class RegraDesabilitaAoDeletarCodInsSubst extends RegraModificadoraObrigatoriedade{

	/**
	 * Set by parse from the record's REG field; getModificadorObrigatoriedade relies on
	 * regraSeAplica having run first for the same record.
	 */
	private String idReg;
	private String idMensagemErro = MensagensValidador.MSG_CAMPO_NAO_DEVE_SER_PREENCHIDO.name();

	private  static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposK235;
	private  static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposK255;
	private  static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosK235;
	private  static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosK255;
	
	@Inject
	public RegraDesabilitaAoDeletarCodInsSubst(DescritorEscrituracao descritor){
		obrigatoriedadeFilhosK235 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeFilhosK255 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		MetadadosRegistro registroK235 = descritor.getMetadadosRegistro("K235");
		MetadadosRegistro registroK255 = descritor.getMetadadosRegistro("K255");
		// The resulting maps each hold the single fixed COD_INS_SUBST entry, independent of the
		// descriptor's field list.
		defineObrigatoriedadeCamposK235(registroK235);
		defineObrigatoriedadeCamposK255(registroK255);
	}
	
	private static void defineObrigatoriedadeCamposK235(MetadadosRegistro registroK235){
		obrigatoriedadeCamposK235 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		obrigatoriedadeCamposK235.put("COD_INS_SUBST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
	}
	
	private static void defineObrigatoriedadeCamposK255(MetadadosRegistro registroK255){
		obrigatoriedadeCamposK255 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		obrigatoriedadeCamposK255.put("COD_INS_SUBST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
	}

	@Override
	public boolean regraSeAplica(Registro registro){
		parse(registro);
		return true;
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		if (idReg.equals("K235")) {
			return new ModificadorObrigatoriedade(
					"K235",
					obrigatoriedadeFilhosK235,
					obrigatoriedadeCamposK235,
					idMensagemErro);
		}else if (idReg.equals("K255")) {
			return new ModificadorObrigatoriedade(
					"K255",
					obrigatoriedadeFilhosK255,
					obrigatoriedadeCamposK255,
					idMensagemErro);
		}
		// For a record such as K230, REG matches neither branch and no modifier is produced;
		// registroLido passes that null on to the manager.
		return null;
	}

	private void parse(Registro registro){
		idReg = registro.getCampo("REG").getValor();
	}	

}
