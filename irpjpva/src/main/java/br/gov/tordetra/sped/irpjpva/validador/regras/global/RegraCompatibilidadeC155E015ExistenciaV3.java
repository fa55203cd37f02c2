/*
 * Keeps the V2 query but runs the check only when E015 records exist and the 0010 record's
 * FORMA_TRIB qualifies.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class RegraCompatibilidadeC155E015ExistenciaV3 extends RegraCompatibilidadeC155E015ExistenciaV2 {

    /**
     * FORMA_TRIB must be exactly 1 to 4, or 5, 7, 8 or 9 with TIP_ESC_PRE "C". For example, 5 with
     * C passes, 5 with L fails, and 12 fails because matches compares the whole value.
     */
    @Override
    protected boolean precondicaoAtendida() throws ExcecaoAcessoPersistencia {
        Registro reg0010 = (Registro)sessao.getObjetoNaSessao("Registro0010");
        MetadadosRegistro metadadosRegistroE015 = descritor.getMetadadosRegistro("E015");
        long qtd = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistroE015);
        return (qtd>0 && (reg0010.getCampo("FORMA_TRIB").getValor().matches("1|2|3|4") || (reg0010.getCampo("FORMA_TRIB").getValor().matches("5|7|8|9") && reg0010.getCampo("TIP_ESC_PRE").getValor().equals("C"))));
    }
}
