/*
 * When a C500 record has IND_OPER "0", this rule marks its COD_MUN_DEST and IND_DEST fields as
 * fields that must not be present. The injected constructor reads the C500 metadata and fills two
 * static maps that all instances share. regraSeAplica parses REG and IND_OPER into instance
 * fields, and getModificadorObrigatoriedade then reads REG, so it must be called after
 * regraSeAplica on the same record.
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

import java.util.HashMap;
import java.util.List;

/**
 * 
 * Os campos IND_DEST e COD_MUN_DEST do registro
 * C500 NÃO DEVEM SER PREENCHIDOS quando a nota é de ENTRADA,
 * ou seja, IND_OPER = "0".
 * 
 */
public class RegraControleEntradaSaidaCodMunDestEIndDest extends RegraModificadoraObrigatoriedade {

	/**
	 * Maps a field id to its overriding presence rule; being static, it is rebuilt each time an
	 * instance is constructed.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC500;
	/**
	 * Left empty, so the requirements on C500 child records are not changed.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;

	private static String idMensagemErro = MensagensValidador.MSG_CAMPO_NAO_DEVE_EXISTIR_PARA_ENTRADA.name();

	/**
	 * Set by parse from the record most recently given to regraSeAplica.
	 */
	private String indOper;
	private String idReg;
	
	@Inject
	public RegraControleEntradaSaidaCodMunDestEIndDest(DescritorEscrituracao descritor) {
		MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
		defineObrigatoriedadeCamposC500(registroC500);
	}
	
	private static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500) {
		obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		obrigatoriedadeFilhosC500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
				List<MetadadosCampo> listaCampos = registroC500.getMetadadosCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC500.remove(elementoCampo.getId());
		}
		// Removing before putting leaves one entry per key, each holding NAO_DEVE_EXISTIR.
		obrigatoriedadeCamposC500.remove("COD_MUN_DEST");
		obrigatoriedadeCamposC500.put("COD_MUN_DEST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		obrigatoriedadeCamposC500.remove("IND_DEST");
		obrigatoriedadeCamposC500.put("IND_DEST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
	}
	
	@Override
	public boolean regraSeAplica(Registro registro) {
		
		parse(registro);
		
		// Only the exact string "0" makes the rule apply; "1" or any other value keeps the fields'
		// normal rules.
		if(this.indOper.equals("0")) {
			return true;
		}
		return false;
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		
		// A REG of "C500" returns an override holding both maps and the entry-only message id; any
		// other REG returns null, meaning nothing is overridden.
		if(this.idReg.equals("C500")) {
			return new ModificadorObrigatoriedade("C500", obrigatoriedadeFilhosC500, obrigatoriedadeCamposC500, idMensagemErro);
		}

		return null;
	}
	
	private void parse(Registro registro){
		
		this.idReg = registro.getCampo("REG").getValor();
		this.indOper = registro.getCampo("IND_OPER").getValor();
	}
}
