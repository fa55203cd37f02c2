/*
 * Checks a stock record's written stock against available volume minus outgoing volume.
 * validarRegistro calls parse, which reads ESTQ_ESCR, VOL_DISP and VOL_SAIDAS into BigDecimal
 * fields and stops at the first empty one. The rule then compares the values, and on a mismatch
 * getInconsistencia builds an error from the difference kept in resultadoEquacao. Because the
 * values live in fields, getInconsistencia depends on validarRegistro having just run on the same
 * record.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Verifica a equação:
 * VOL_DISP - VOL_SAIDAS  = ESTQ_ESCR
 *
 */
public class RegraEstqEscr extends ValidadorAbstrato implements IValidadorAoLerRegistro {
    
	private String campoCorrespondente = "ESTQ_ESCR";

	private BigDecimal vol_disp;
    private BigDecimal estq_escr;
    private BigDecimal vol_saidas;
    private BigDecimal resultadoEquacao;
    private boolean temVazio = false;
    /**
     * Holds the raw text of whichever field parse is currently converting; it is overwritten for
     * each of the three fields.
     */
    String converte;
    
    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);        
        
        if(temVazio){
        	return inconsistencias;
        }
        resultadoEquacao = vol_disp.subtract(vol_saidas);
        // A negative difference means the expected stock is zero: VOL_DISP 20 and VOL_SAIDAS 30
        // give -10, so only an ESTQ_ESCR of 0 passes. Otherwise the difference must match, and
        // compareTo ignores scale, so 70 and 70,00 agree.
        if (resultadoEquacao.compareTo(BigDecimal.ZERO)<0){
        	if (estq_escr.compareTo(BigDecimal.ZERO)!=0)
        		inconsistencias.add(getInconsistencia(registro));
        }
        else if (resultadoEquacao.compareTo(estq_escr)!=0) {
            inconsistencias.add(getInconsistencia(registro));
        }
        
        return inconsistencias;	
    }
    
    private void parse(Registro registro) {
    	// Reset on every call so that an empty field in an earlier record does not suppress the
    	// checks on this one.
    	temVazio = false;
        converte = registro.getCampo("ESTQ_ESCR").getValor();
        if(Campo.verificaVazio(converte)){
        	temVazio = true;
        	return;
        }
        // Comma decimals are turned into dots before parsing, so "10,5" becomes 10.5.
        if (converte.contains(","))
        	estq_escr = new BigDecimal(converte.replace(",", "."));
        else
        	estq_escr = new BigDecimal(converte);
        converte = registro.getCampo("VOL_DISP").getValor();
        if(Campo.verificaVazio(converte)){
        	temVazio = true;
        	return;
        }
        if (converte.contains(","))
        	vol_disp = new BigDecimal(converte.replace(",", "."));
        else
        	vol_disp = new BigDecimal(converte);
        
        converte = registro.getCampo("VOL_SAIDAS").getValor();
        if(Campo.verificaVazio(converte)){
        	temVazio = true;
        	return;
        }
        if (converte.contains(","))
        	vol_saidas = new BigDecimal(converte.replace(",", "."));
        else
        	vol_saidas = new BigDecimal(converte);
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_ESTQ_ESCR.name();
		Campo campo = registro.getCampo(campoCorrespondente);
        // The difference is shown with a comma decimal, so 70.50 becomes "70,50".
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, resultadoEquacao.toString().replace(".", ","));
     }

    @Override
    public String[] getOutrosCamposMsg() {
    	// Names the two other fields of the equation, alongside ESTQ_ESCR, which getInconsistencia
    	// attaches to the error.
    	String[] outrosCampos = {"VOL_DISP","VOL_SAIDAS"};
        return outrosCampos;
    }
}
