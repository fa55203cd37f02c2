/*
 * Demands the INTIMACAO field only when the record is partly filled. It walks every field the
 * record's metadata lists, except REG, and tracks whether all of them are empty. It reads the
 * INTIMACAO value as it passes. A record that is wholly empty, or one whose INTIMACAO is filled,
 * passes. Otherwise the rule reports MSG_CAMPO_OBRIGATORIO_INTIMACAO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.List;

public class RegraObrigatorioIntimacao extends ValidadorAbstrato implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {

        // assume todos vazios
        boolean isTodosVazios = true;
        // Starts from the validated field's own value; the loop replaces it when it meets a field
        // with id INTIMACAO.
        boolean isIntimacaoVazio = campo.verificaVazio(campo.getValor());

        List<MetadadosCampo> metadadosCampos = registro.getMetadadosRegistro().getMetadadosCampos();

        for (MetadadosCampo mtCampoIterando : metadadosCampos) {

            // Each field is taken from the record by the id its metadata gives, so the loop
            // follows metadata order.
            Campo campoIterado = registro.getCampo(mtCampoIterando.getId());

            // ignorar o campo REG
            if (campoIterado.getID().matches("REG")) {
                // REG is skipped so that it cannot count as content; otherwise no record would
                // ever be wholly empty.
                continue;
            }

            // verifica se o campo atual eh o proprio campo intimacao
            if (campoIterado.getID().matches("INTIMACAO")) {
                // The INTIMACAO value is taken from the record's field rather than from the
                // parameter, so the outcome follows the record.
                isIntimacaoVazio = campo.verificaVazio(campoIterado.getValor());
            }

            // verifica se todos sao vazios
            isTodosVazios = isTodosVazios && campo.verificaVazio(campoIterado.getValor());

        }

        // Intimacao preenchida, ou registro inteiro vazio
        if ((isTodosVazios && isIntimacaoVazio) || !isIntimacaoVazio) {
            // Example: INTIMACAO empty and one other field "X" gives the error; INTIMACAO filled,
            // or every field besides REG empty, gives success.
            return new Sucesso();
        } else {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_CAMPO_OBRIGATORIO_INTIMACAO.name(), registro,
                    campo, null);
        }
    }
}
