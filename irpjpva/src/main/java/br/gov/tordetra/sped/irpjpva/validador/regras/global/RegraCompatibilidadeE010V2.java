/*
 * Adds to the E010 rule a precondition that E010 records exist and that the 0010 record's
 * FORMA_TRIB qualifies.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class RegraCompatibilidadeE010V2 extends RegraCompatibilidadeE010 {

    /**
     * validarRegistro has already tested FORMA_TRIB before calling this, so the E010 count is the
     * only part here that can newly stop the check.
     */
    @Override
    protected boolean precondicaoAtendida() throws ExcecaoAcessoPersistencia {
        Registro reg0010 = (Registro)sessao.getObjetoNaSessao("Registro0010");
        MetadadosRegistro metadadosRegistroE015 = descritor.getMetadadosRegistro("E010");
        long qtd = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistroE015);
        return (qtd>0 && (reg0010.getCampo("FORMA_TRIB").getValor().matches("1|2|3|4") || (reg0010.getCampo("FORMA_TRIB").getValor().matches("5|7|8|9") && reg0010.getCampo("TIP_ESC_PRE").getValor().equals("C"))));
    }
}
