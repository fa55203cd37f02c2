/*
 * Flags a record whose COD_CTA equals its COD_CTA_SUP when NIVEL is above 1, returning at most one
 * error attached to COD_CTA. validarRegistro returns an empty list if NIVEL, COD_CTA or
 * COD_CTA_SUP is empty, and getInconsistencia fills the message with both codes.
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

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Validação local:
 * COD_CTA_SUP deve ser diferente de COD_CTA
 *
 * Campo: COD_CTA
 */
public class RegraCodCtaIgualCodCtaSup extends RegraRegistro {

    private static final String COD_CTA = "COD_CTA";

    /**
     * COD_CTA_SUP deve ser diferente de COD_CTA
     *
     * @param registro
     * @return lista de inconsistencias encontradas
     * @throws ExcecaoValidacao
     */
    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        String nivel = registro.getCampo("NIVEL").getValor();
        String codConta = registro.getCampo(COD_CTA).getValor();
        String codContaSup = registro.getCampo("COD_CTA_SUP").getValor();
        boolean isNivelMaiorQueUm = false;
        
        // An empty value in any of the three fields skips the check entirely, even when the other
        // two fields are filled.
        if ( (Campo.verificaVazio(nivel)) || (Campo.verificaVazio(codConta)) || (Campo.verificaVazio(codContaSup)) ){
            return inconsistencias;
        }
        
        try{
            // createInteger decodes the text, so "2" or "02" counts as above 1 and "1" skips the
            // comparison.
            Integer nivelInt = NumberUtils.createInteger(nivel);
            isNivelMaiorQueUm = nivelInt > 1;
        }catch(NumberFormatException e){
            // A NIVEL that cannot be parsed, such as "X", is treated as above 1, so the two codes
            // are still compared.
            isNivelMaiorQueUm = true;
        }
       
        if (isNivelMaiorQueUm){
            // Exact, case-sensitive comparison with no trimming: "1.01" and "1.01 " are different
            // codes and raise nothing.
            if (codConta.equals(codContaSup)) {                
                inconsistencias.add(getInconsistencia(registro));
            }
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_COD_CTA_IGUAL_COD_CTA_SUP.name();
        Campo campo = registro.getCampo(COD_CTA);
        
        List<String> parametros = new ArrayList<>();
        // Parameters go in the order COD_CTA_SUP, then COD_CTA; when reached from validarRegistro
        // both hold the same text.
        parametros.add(registro.getCampo("COD_CTA_SUP").getValor());
        parametros.add(registro.getCampo(COD_CTA).getValor());
                
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return new String[0];
    }
}
