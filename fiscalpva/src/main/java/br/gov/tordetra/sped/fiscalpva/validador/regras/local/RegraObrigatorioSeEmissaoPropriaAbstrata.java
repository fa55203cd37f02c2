/*
 * Base for rules that make one field mandatory on documents issued with IND_EMIT 0 for certain
 * models and situations. Subclasses name that field through getCampoCorrespondente and give a
 * readable label through getNomeCampoCorrespondente. validarRegistro calls parse, which copies
 * IND_EMIT, COD_MOD, COD_SIT and the subclass's field into instance fields, then reports at most
 * one error. getInconsistencia anchors that error on the subclass's field and passes the label to
 * the message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class RegraObrigatorioSeEmissaoPropriaAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Message id used for every error from this rule.
     */
    private MensagensValidador mensagemErro = MensagensValidador.MSG_OBRIGATORIO_SE_EMISSAO_PROPRIA;

	/**
	 * Record field that becomes mandatory; parse reads its value and getInconsistencia anchors the
	 * error on it.
	 */
	public abstract String getCampoCorrespondente();
	/**
	 * Readable label passed to the message as its extra argument list.
	 */
	public abstract String getNomeCampoCorrespondente();
	private String indEmit;
	private String codMod;
	private String codSit;
	private String campoCorrespondente;
	
    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
    	List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);
        // Any empty key field returns no error before the comparisons below are made.
        if(Campo.verificaVazio(indEmit)) {
        	return inconsistencias;
        }
        if(Campo.verificaVazio(codMod)) {
        	return inconsistencias;
        }
        if(Campo.verificaVazio(codSit)) {
        	return inconsistencias;
        }
        // Example: IND_EMIT 0, COD_MOD 57, COD_SIT 01 and an empty subclass field gives one error;
        // IND_EMIT 1 or COD_SIT 02 gives none.
        if(indEmit.equals("0") && (codMod.equals("57") || codMod.equals("63") || codMod.equals("67")) && (codSit.equals("00") || codSit.equals("01"))) {
            if (Campo.verificaVazio(campoCorrespondente)) {
            	inconsistencias.add(getInconsistencia(registro));
            }
        }
        return inconsistencias;
    }

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = mensagemErro.name();
        Campo campo = registro.getCampo(getCampoCorrespondente());
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, Arrays.asList(getNomeCampoCorrespondente()));
    }

	private void parse(Registro registro) {
		this.indEmit = registro.getCampo("IND_EMIT").getValor();
		this.codMod = registro.getCampo("COD_MOD").getValor();
		this.codSit = registro.getCampo("COD_SIT").getValor();
		this.campoCorrespondente = registro.getCampo(getCampoCorrespondente()).getValor();
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
