/*
 * Field-level check that a key value's characters at indices 20 and 21 equal the record's COD_MOD.
 * It returns Sucesso for an empty key or a match, and an error on the key field otherwise.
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

public class RegraComparaCodigoModelo_Campo extends ValidadorAbstrato implements IValidadorCampoConteudo {

    String idMsg = MensagensValidador.MSG_COMPARA_CODIGO_MODELO.name();

    @Override
    public Resultado validar(Campo campo, Registro registro) {
    	String campoChave = campo.getValor();
    	
        if (Campo.verificaVazio(campoChave)) {
            return new Sucesso();
        }
        
        String codMod = registro.getCampo("COD_MOD").getValor();
        String modelo = campoChave.substring(20, 22);
        
        // modelo is the receiver, so a null COD_MOD gives an error rather than a
        // NullPointerException. For example, "55" against COD_MOD "57" fails.
        if (!modelo.equals(codMod)) {
            return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
        }

        return new Sucesso();
    }
}
