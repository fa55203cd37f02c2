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

/**
 * <p>
 * O registro J801 somente será obrigatório nos PVAs em que o campo IND_FIN_ESC do registro 0000 da ECD seja preenchido com valor diferente de 0.
 * </p>
 * <p>
 * Implementações de IObrigatoriedade são usadas para verificar a legalidade da
 * obrigatoriedade de entidades. Assim sendo, cada regra verifica os campos de
 * determinada entidade e retorna um valor indicando a sua obrigatoriedade,
 * conforme EnumTipoObrigatoriedadeRegistro.
 * </p>
 */
public class RegraRegistroObrigatorioJ801 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
                                                              MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {

        Registro reg0000 = null;

        try {

            // A read failure is handed to the handler and leaves reg0000 null, which is then
            // treated as an empty finalidade.
            reg0000 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "0000");

        } catch (Exception e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }

        Campo campoIndFinEsc = reg0000 != null ? reg0000.getCampo("IND_FIN_ESC") : null;
        // The value is trimmed, so " 0 " counts as 0; getValor returning null here would throw.
        String finalidade = campoIndFinEsc != null ? campoIndFinEsc.getValor().trim() : "";

        //se finalidade for vazia ou igual a 0 o registro não deve existir
        if (Campo.verificaVazio(finalidade) || "0".equals(finalidade)) {
            // Empty or missing finalidade is grouped with 0, so J801 is forbidden unless a
            // non-zero value is present.
            return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
        } else {
            return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
        }
    }
}
