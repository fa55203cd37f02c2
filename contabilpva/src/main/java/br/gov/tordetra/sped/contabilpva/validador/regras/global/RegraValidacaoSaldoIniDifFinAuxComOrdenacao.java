/*
 * Compares each account's auxiliary initial balance with the auxiliary final balance of the
 * preceding period. Parent records are fetched sorted by DT_INI ascending, so each parent is
 * paired with the one whose DT_INI comes just before it. The rule runs only for
 * functional-currency bookkeeping whose record type has the auxiliary fields. For each adjacent
 * pair, the previous and current ids are written into shared parameter objects and the
 * auxiliary-balance query runs. Each child record it returns becomes an inconsistency.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.bdembutido.querydinamica.ordenacao.EnumOrdenacaoConsulta;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;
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
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * 
 * 'Saldo Inicial (I155.VL_SLD_INI_AUX) diferente do saldo final da conta no período imediatamente anterior (I155.VL_SLD_FIN_AUX)'
 * 
 */
public class RegraValidacaoSaldoIniDifFinAuxComOrdenacao extends RegraGlobal {
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<>();

        List<ParametroCampoValor> parametros = new ArrayList<>();
        // These two objects are the same instances held in parametros, so each setValor below
        // changes the arguments of the next query.
        ParametroCampoValor anterior = new ParametroCampoValor("ID_PAI_ANT", "0");
        ParametroCampoValor atual = new ParametroCampoValor("ID_PAI", "0");

        parametros.add(anterior);
        parametros.add(atual);

        // A single ascending sort on DT_INI is applied to the parent selection. If the sorted
        // parents have ids 30, 10 and 20, queries run for (30, 10) and then (10, 20), whatever the
        // numeric order of the ids.
        List<ParametrosOrdenacao> parametrosOrdenacao = new ArrayList<>();
        ParametrosOrdenacao ordenacao = new ParametrosOrdenacao();
        ordenacao.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
        ordenacao.setParametroFuncaoOrdenacao("DT_INI");
        parametrosOrdenacao.add(ordenacao);

        boolean isMF = false;
        try {
            // If the check throws, the exception is logged and isMF stays false, so the rule
            // reports nothing.
            isMF = UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor);
        } catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e1) {
            LoggerSistema.getLogger().log(Level.SEVERE, e1.getMessage(), e1);
        }

        // When either condition fails, the empty list is returned without querying.
        if (isMF && UtilRegistro.isI155ComCamposAuxiliares(metadadosRegistro)) {
            try {
                IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
                IIteradorRegistro registrosI150 =
                        registroDAO.selecionarTodos(metadadosRegistro.getMetadadosRegistroPai(), parametrosOrdenacao);
                boolean primeiro = true;

                for (Registro registroI150 : registrosI150) {
                    // The first parent only sets the previous id; with zero or one parent no query
                    // runs.
                    if (primeiro) {
                        anterior.setValor(String.valueOf(registroI150.getId()));
                        primeiro = false;
                    } else {
                        atual.setValor(String.valueOf(registroI150.getId()));

                        // The configured maximum error count is passed to each pair's query on its
                        // own.
                        IIteradorRegistro registrosI155 =
                                registroDAO.executarPesquisa(metadadosRegistro,
                                        EnumQueries.REGRA_VALIDACAO_SALDO_INI_DIF_FIN_AUX.toString(),
                                        ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);

                        for (Registro registroI155 : registrosI155) {
                            inconsistencias.add(getInconsistencia(registroI155));
                        }

                        // The current parent becomes the previous one for the next pair, after
                        // this query has used it as current.
                        anterior.setValor(String.valueOf(registroI150.getId()));

                        registrosI155.fechar();
                    }
                }

                registrosI150.fechar();
            } catch (ExcecaoAcessoPersistencia e) {
                // Persistence failures are logged, and the inconsistencies already collected are
                // returned.
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            }
        }

        return inconsistencias;
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDACAO_SALDO_INI_DIF_FIN_AUX.name();
        Campo campo = registro.getCampo("VL_SLD_INI_AUX");
        // The first field of each returned record supplies the expected value, and VL_SLD_INI_AUX
        // is the field reported.
        String valorEsperado = registro.getCampo(0).getValor();

        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorEsperado);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
