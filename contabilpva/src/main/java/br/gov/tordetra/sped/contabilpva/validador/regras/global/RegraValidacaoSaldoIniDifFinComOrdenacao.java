/*
 * Checks each account's initial balance VL_SLD_INI against the final balance of the period just
 * before. Parent records are sorted by DT_INI ascending, so "before" means the next earlier
 * DT_INI. Parents are walked as a sliding pair: the previous and current ids are written into two
 * parameter objects shared with the list passed to the DAO. The balance query then runs once per
 * adjacent pair. getInconsistencia turns each child record returned into an error on VL_SLD_INI,
 * and no functional-currency condition gates the check.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.bdembutido.querydinamica.ordenacao.EnumOrdenacaoConsulta;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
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
 * 'Saldo inicial (VL_SLD_INI) diferente do saldo final (VL_SLD_FIN) da conta no período imediatamente anterior (período anterior)'
 * 
 */
public class RegraValidacaoSaldoIniDifFinComOrdenacao extends RegraGlobal {
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<>();

        List<ParametroCampoValor> parametros = new ArrayList<>();
        ParametroCampoValor anterior = new ParametroCampoValor("ID_PAI_ANT", "0");
        ParametroCampoValor atual = new ParametroCampoValor("ID_PAI", "0");

        // The sort list is built before the parameters are added to their list, but the two lists
        // are separate, so this order does not matter.
        List<ParametrosOrdenacao> parametrosOrdenacao = new ArrayList<>();
        ParametrosOrdenacao ordenacao = new ParametrosOrdenacao();
        ordenacao.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
        ordenacao.setParametroFuncaoOrdenacao("DT_INI");
        parametrosOrdenacao.add(ordenacao);

        parametros.add(anterior);
        parametros.add(atual);

        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

        try {
            IIteradorRegistro registrosI150 =
                    registroDAO.selecionarTodos(metadadosRegistro.getMetadadosRegistroPai(), parametrosOrdenacao);
            boolean primeiro = true;

            for (Registro registroI150 : registrosI150) {
                // If the DT_INI-sorted parents have ids 30, 10 and 20, the first pass only sets
                // the previous id to 30, and queries run for (30, 10) and (10, 20). Fewer than two
                // parents means no query and an empty result.
                if (primeiro) {
                    anterior.setValor(String.valueOf(registroI150.getId()));
                    primeiro = false;
                } else {
                    atual.setValor(String.valueOf(registroI150.getId()));

                    // The configured maximum error count is passed to each pair's query
                    // separately.
                    IIteradorRegistro registrosI155 =
                            registroDAO.executarPesquisa(metadadosRegistro,
                                    EnumQueries.REGRA_VALIDACAO_SALDO_INI_DIF_FIN.toString(),
                                    ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);

                    for (Registro registroI155 : registrosI155) {
                        inconsistencias.add(getInconsistencia(registroI155));
                    }

                    // Moving the current id into the previous slot after the query makes
                    // consecutive pairs overlap by one parent.
                    anterior.setValor(String.valueOf(registroI150.getId()));

                    registrosI155.fechar();
                }
            }

            registrosI150.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // A persistence error is logged, and the list built up to that point is returned.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }

        return inconsistencias;
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDACAO_SALDO_INI_DIF_FIN.name();
        Campo campo = registro.getCampo("VL_SLD_INI");
        // Field 0 of the returned record is used as the expected value shown in the message.
        String valorEsperado = registro.getCampo(0).getValor();

        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorEsperado);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
