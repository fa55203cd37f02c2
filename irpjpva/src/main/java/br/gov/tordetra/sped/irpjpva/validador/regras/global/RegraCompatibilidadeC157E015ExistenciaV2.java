/*
 * Restricts the C157/E015 check to files that have E015 records and whose 0010 record has
 * FORMA_TRIB 1 to 4, or 5, 7, 8 or 9 together with TIP_ESC_PRE "C".
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class RegraCompatibilidadeC157E015ExistenciaV2 extends RegraCompatibilidadeC157E015Existencia {

    /**
     * The session must already hold record 0010. String.matches compares the whole value, so "3"
     * passes while "12" fails.
     */
    @Override
    protected boolean precondicaoAtendida() throws ExcecaoAcessoPersistencia {
        Registro reg0010 = (Registro)sessao.getObjetoNaSessao("Registro0010");
        MetadadosRegistro metadadosRegistroE015 = descritor.getMetadadosRegistro("E015");
        long qtd = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistroE015);
        if (qtd>0 && (reg0010.getCampo("FORMA_TRIB").getValor().matches("1|2|3|4") || (reg0010.getCampo("FORMA_TRIB").getValor().matches("5|7|8|9") && reg0010.getCampo("TIP_ESC_PRE").getValor().equals("C")))) {
            return true;
        } else {
            return false;
        }
    }
}
