/*
 * Checks, as a record is read, that a filled QTD is not zero once rounded. Zero is allowed when
 * the parent C100 record kept in the session under "RegistroC100" has COD_SIT 06 or 07.
 * validarRegistro stores the record, the QTD field id and the zero permission in static fields,
 * and valida reads them to round QTD to the metadata's decimal places. Because these fields are
 * static they are shared by all instances, and validarRegistro must set them before valida runs.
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
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegraMaiorZeroCondicaoCodSit extends ValidadorAbstrato implements IValidadorAoLerRegistro {
    
    private String campoCorrespondente = "QTD";
    private BigDecimal valor;
    /**
     * Static, so a value set while checking one record is seen by every instance until the next
     * validarRegistro resets it.
     */
    private static Boolean _campoPodeSerZero = false;
    private static Registro registroConsiderado;
    private static String nomeCampoConsiderado;
            
    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        registroConsiderado = registro;
        _campoPodeSerZero = false;
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        
        if( Campo.verificaVazio(registro.getCampo("QTD").getValor()) ) {
            return inconsistencias;
        }
        
        // COD_SIT vem do registro C100 pai, guardado na sessão; 06 ou 07 permitem QTD zero.
        Registro registroC100Pai = (Registro) sessao.getObjetoNaSessao("RegistroC100");
        
        String codSit = registroC100Pai.getCampo("COD_SIT").getValor();
        
        if (!Campo.verificaVazio(codSit)) {
            // matches needs the whole value to be 06 or 07, so "6" or "006" does not allow zero.
            if (codSit.matches("06|07")) {
                _campoPodeSerZero = true;
            }
        }
              
        String valorString = registro.getCampo("QTD").getValor();
        nomeCampoConsiderado = registro.getCampo("QTD").getID();
        
        if( valida(valorString) ) {
            return inconsistencias;
        }  
        inconsistencias.add(getInconsistencia(registro));
        return inconsistencias;
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        final String idMsg = MensagensValidador.MSG_REGRA_MAIOR_ZERO_CONDICAO_COD_SIT.name();
        final Campo campo = registro.getCampo(this.campoCorrespondente);

        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = {"QTD"};
        return outrosCampos;
    }

    public boolean valida(String campo) {
        
        if( _campoPodeSerZero ) {
            return true;
        }
        
        if(Campo.verificaVazio(campo)) {
            return true;
        }
        
        this.valor = new BigDecimal(campo.replace(",", "."));
        
        // Example: with 2 decimal places, QTD "0,004" rounds half-even to 0.00 and fails, "0,005"
        // also rounds to 0.00 and fails, and "0,006" rounds to 0.01 and passes.
        this.valor = this.valor.setScale(
                registroConsiderado.getMetadadosRegistro().getMetadadosCampo(nomeCampoConsiderado).getCasasDecimais(), RoundingMode.HALF_EVEN);
		
        if (valor.compareTo(BigDecimal.ZERO) == 0) {          	
            return false;
        }

        return true;
    }
    
    @Override
    public void parametrizar(Map<String, Object> parametros) {
       
    }
}
