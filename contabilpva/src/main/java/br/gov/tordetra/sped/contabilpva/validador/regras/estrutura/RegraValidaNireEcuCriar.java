/*
 * Accepts an empty NIRE field as valid and otherwise applies the inherited RegraValidaNire check
 * unchanged.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaNire;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;

public class RegraValidaNireEcuCriar extends RegraValidaNire {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        // An empty value returns Sucesso at once, so the parent rule never sees it.
        if (Campo.verificaVazio(campo.getValor())) {
            return new Sucesso();
        }
        return super.validar(campo, registro);
    }
}
