/*
 * Checks each record as it is read: the first two characters of the configured field, MES_REF by
 * default, must form a month from 01 to 12. A blank field passes, and any other prefix yields one
 * MSG_MES_ANO_VALIDO inconsistency on that field. Subclasses change the field by assigning
 * campoCorrespondente in their constructor.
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
import java.util.List;

public class RegraMesAnoValido extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    protected String campoCorrespondente = "MES_REF";
    private String mesRef;

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        
        parse(registro);

        if( Campo.verificaVazio(mesRef)) {
            return inconsistencias;
        }
        
        // Only the month part is checked, so "132020" fails and "012020" passes; a filled value
        // shorter than two characters makes substring throw.
        String mes = mesRef.substring(0, 2);
        
        // 0[1-9] covers 01 to 09, so 00 fails along with anything above 12.
        if ( mes.matches("0[1-9]") || mes.equals("10") || mes.equals("11") || mes.equals("12")) {
            return inconsistencias;
        }
   
        inconsistencias.add(getInconsistencia(registro));
        return inconsistencias;
    }
    
    private void parse(Registro registro) {
        mesRef = registro.getCampo(this.campoCorrespondente).getValor();
    }
    
    public Inconsistencia getInconsistencia(Registro registro) {
        final String idMsg = MensagensValidador.MSG_MES_ANO_VALIDO.name();
        final Campo campo = registro.getCampo(this.campoCorrespondente);

        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // No other fields are named in the message.
        String[] outrosCampos = {};
        return outrosCampos;
    }
}
