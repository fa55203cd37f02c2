/*
 * Global rule that runs only when the 0000 record's IDENT_MF field equals "S". It then raises one
 * error if the validated record type has records but the REGRA_OBRIGATORIO_NAO_AUX_155 query
 * counts none. validarRegistro fetches 0000 through UtilRegistro, then gets a record count and the
 * query result through the registro DAO. getInconsistencia builds the error with
 * MSG_OBRIGATORIO_NAO_AUX_155 on the IDENT_MF field of 0000. Failures reading persistence are
 * logged at SEVERE level and the list gathered so far is returned.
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
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class RegraObrigatorioNaoMF155 extends RegraGlobal {


    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        // Left empty, so the query receives no field-value parameters.
        List<ParametroCampoValor> parametros = new ArrayList<>();
        IRegistroDAO registroDao = this.persistencia.getRegistroDAO();
        Registro registro0000 = null;
        try {
            // If this lookup fails, it is only logged and registro0000 stays null, so the IDENT_MF
            // guard then returns no inconsistencies.
            registro0000 = UtilRegistro.obterRegistro(this.sessao, this.persistencia, this.descritor, "0000");
        } catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e1) {
            LoggerSistema.getLogger().log(Level.SEVERE, e1.getMessage(), e1);
        }

        Campo campoIdentMf = registro0000 != null ? registro0000.getCampo("IDENT_MF") : null;
        // A missing record or field becomes an empty string, which avoids a null comparison.
        String identMf = campoIdentMf != null ? campoIdentMf.getValor() : "";

        // The check is exact and case-sensitive, so only "S" continues past this point.
        if (!identMf.equals("S")) {
            return inconsistencias;
        }

        try {
            // num is the total number of stored records of the validated type, so an empty type
            // never produces the error.
            long num = registroDao.selecionarQuantidade(metadadosRegistro);
            IIteradorRegistro registros = registroDao.executarPesquisa(EnumQueries.REGRA_OBRIGATORIO_NAO_AUX_155.toString(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(),
                    parametros);
            // Only the first row's first column is read, as a count. Example: qtd 0 with num 7
            // adds one error, while qtd 5 or num 0 adds none. A non-numeric value raises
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
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_NAO_AUX_155.name();
        // Produces an error, not a warning, attached to the record and field supplied by
        // validarRegistro, which are 0000 and IDENT_MF.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    @Override
    public void parametrizar(Map<String, Object> parametros) {
        // Nada a ser parametrizado
    }

}
