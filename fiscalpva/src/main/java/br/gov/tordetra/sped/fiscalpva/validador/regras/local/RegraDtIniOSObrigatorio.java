/*
 * Requires the validated field, DT_INI_OS per the class comment, to be filled whenever DT_FIN_OS
 * or COD_DOC_OS in the same record is filled. It checks the content of one field and returns
 * Sucesso or an error, rather than a list.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
* 
* Data inicial de uma ordem de serviço
* Verificar a obrigatoriedade da data inicial da OS.
* Quando DT_FIN_OS ou COD_DOC_OS estiverem preenchidos, DT_INI_OS tambem deve ser preenchido.
* 
*/

public class RegraDtIniOSObrigatorio extends ValidadorAbstrato implements IValidadorCampoConteudo {
    
    @Override
    public Resultado validar(Campo campo, Registro registro) {
        
        String dt_fin_os  = registro.getCampo("DT_FIN_OS").getValor();
        String cod_doc_os = registro.getCampo("COD_DOC_OS").getValor();
        
        // Both DT_FIN_OS and COD_DOC_OS empty gives success whatever the field holds. If either is
        // filled, an empty field gives the error and a filled one gives success.
        if(!Campo.verificaVazio(dt_fin_os) || !(Campo.verificaVazio(cod_doc_os))) {
            if(!Campo.verificaVazio(campo.getValor())) {
                return new Sucesso();
            }
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_DT_INI_OS_OBRIGATORIO.name(), registro, campo, null);
        }
        return new Sucesso();
    }
}
