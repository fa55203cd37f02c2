/*
 * Error rule making IND_FIN_ESC mandatory when DT_FIN is filled and codVerLc is filled and not
 * 1.00. validarRegistro calls parse to load instance fields and then applies the exits in order.
 * parse fills only indFinEsc and dtFin, so the IND_FIN_ESC check is reached only if codVerLc
 * already holds a value other than 1.00.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegraCampoObrigatorioIndFinEscEcuCriar extends RegraRegistro {


    protected String dtFin;
    protected String indFinEsc;
    protected String codVerLc;
    
    @Override 
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        
        this.parse(registro);
        
        // Each early return yields an empty list, so an empty DT_FIN produces no error.
        if (Campo.verificaVazio(dtFin)) {
            return inconsistencias;
        }
        
        // An empty codVerLc also stops the check before IND_FIN_ESC is looked at.
        if (Campo.verificaVazio(codVerLc)) {
            return inconsistencias;
        }
        
        // Value 1.00 exempts the record. Example: DT_FIN filled, codVerLc "2.00" and IND_FIN_ESC
        // empty give one error, while "1.00" gives none.
        if (codVerLc.equals("1.00")) {
        	return inconsistencias;
        }
        
        if (Campo.verificaVazio(indFinEsc)) {
            inconsistencias.add(this.getInconsistencia(registro));
        }
        
        return inconsistencias;
    }
    
    /**
     * Overwrites both fields on every call, so they never carry values over from a previous
     * record.
     */
    public void parse(Registro registro) {
        this.indFinEsc = registro.getCampo("IND_FIN_ESC").getValor();
        this.dtFin = registro.getCampo("DT_FIN").getValor();
    }
    
    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        // Reuses the generic required-field message, anchored on IND_FIN_ESC.
        String idMsg = MensagensValidador.MSG_ERRO_CAMPO_OBRIGATORIO.name();
        Campo campo = registro.getCampo("IND_FIN_ESC");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,
                null);
    }
    
    @Override
    public void parametrizar(Map<String, Object> parametros) {
        
    }
    
    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
