/*
 * Makes the record mandatory when the 0000 record's IND_GRANDE_PORTE equals "1", and optional in
 * every other case. The 0000 record is obtained through UtilRegistro.obterRegistro using the
 * session, persistence and descriptor. Any exception from that lookup is handed to TratadorExcecao
 * and then treated as if no record were found.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraObrigatoriedadeJ935 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(final Registro registroLido,
            final MetadadosRegistro metadadosRegistroEsperado, final Map<String, Object> parametros) {
        // Starting at null means that after a caught exception the null check below yields no
        // field, so the result falls to optional.
        Registro reg0000 = null;
        try {
            reg0000 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "0000");
        } catch (Exception e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
        final Campo campo = (reg0000 != null) ?  reg0000.getCampo("IND_GRANDE_PORTE") : null;
        // Calling equals on the literal keeps a null value from throwing; a value of "0", empty or
        // null all give optional.
        if ((campo != null) && ("1".equals(campo.getValor()))) {
            return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
        }
        return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
    }

}
