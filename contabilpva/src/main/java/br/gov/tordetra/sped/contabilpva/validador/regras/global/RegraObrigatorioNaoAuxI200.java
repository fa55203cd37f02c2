/*
 * Global rule that checks the REGRA_OBRIGATORIO_NAO_AUX_I200 query only when the IDENT_MF field of
 * record 0000 is exactly "S". validarRegistro reads 0000 with UtilRegistro and counts the stored
 * records of the validated type. It then runs the query with no parameters and treats the first
 * value returned as a count. When that count is zero and the type has records, getInconsistencia
 * produces one error on the 0000 IDENT_MF field. Persistence errors are logged at SEVERE level
 * rather than thrown.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class RegraObrigatorioNaoAuxI200 extends RegraGlobal {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        IRegistroDAO registroDao = this.persistencia.getRegistroDAO();
        Registro registro0000 = null;
        try {
            // If loading fails, the error is only logged and registro0000 stays null, which makes
            // the IDENT_MF guard return an empty list.
            registro0000 = UtilRegistro.obterRegistro(this.sessao, this.persistencia, this.descritor, "0000");
        } catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e1) {
            LoggerSistema.getLogger().log(Level.SEVERE, e1.getMessage(), e1);
        }

        Campo campoIdentMf = registro0000 != null ? registro0000.getCampo("IDENT_MF") : null;
        // The empty-string fallback covers both a missing 0000 record and a missing IDENT_MF
        // field.
        String identMf = campoIdentMf != null ? campoIdentMf.getValor() : "";

        // Any value other than exactly "S", including lowercase or padded forms, skips the rule.
        if (!identMf.equals("S")) {
            return inconsistencias;
        }

        try {
            // This count gates the error, so a record type with no stored records is never
            // reported.
            long num = registroDao.selecionarQuantidade(metadadosRegistro);
            IIteradorRegistro registros = registroDao.executarPesquisa(EnumQueries.REGRA_OBRIGATORIO_NAO_AUX_I200.toString(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), Collections.emptyList());
            // The first column of the first row is parsed as a long. Example: qtd 0 with num 3
            // adds one error, while qtd 1 or num 0 adds none. A non-numeric value raises
            // NumberFormatException, which the catch below does not handle.
            long qtd = Long.parseLong(registros.next().getCampo(0).getValor());
            if (qtd == 0 && num > 0) {
                inconsistencias.add(this.getInconsistencia(registro0000, campoIdentMf));
            }
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
        return inconsistencias;
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // Null here means the message names no extra fields.
        return null;
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro, Campo campo) {
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_NAO_AUX_I200.name();
        // Produces an error-level inconsistency through the factory singleton, attached to the
        // record and field that validarRegistro passes in.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    @Override
    public void parametrizar(Map<String, Object> parametros) {
        // Nada a ser parametrizado
    }

}
