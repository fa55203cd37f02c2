/*
 * Compares each record's VL_CTA_INI with VL_ANT while walking, in query order, the parent records
 * returned by the getObterJ005 query. For the first parent it runs getQueryPrimeiro and reports
 * each hit as a warning. For each later parent it runs getQueryOutros, with the previous parent's
 * id as ID_PAI_ANT and its own id as ID_PAI, and reports each hit as an error. The three protected
 * query getters are the hooks that subclasses override to swap queries while keeping this loop.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

public class RegraValidaSaldoIniDre extends RegraGlobal {

    /**
     * This query lists the parents to walk, and it runs against the parent layout of the metadata
     * that is passed in.
     */
    protected String getObterJ005(){
        return EnumQueries.OBTER_REG_J005_SALDO_INI.toString();
    }

    protected String getQueryOutros(){
        return EnumQueries.REGRA_VALIDA_SALDO_INI_DRE.toString();
    }

    protected String getQueryPrimeiro(){
        return EnumQueries.REGRA_VALIDA_SALDO_INI_DRE_C600.toString();
    }


    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> listaInconsistencias = new ArrayList<>();
        List<ParametroCampoValor> parametrosI150 = new ArrayList<>();
        // Both parameter objects are added to the list once and then changed in place, so each
        // query sees the values set just before it runs.
        ParametroCampoValor anterior = new ParametroCampoValor("ID_PAI_ANT", "0");
        ParametroCampoValor atual = new ParametroCampoValor("ID_PAI", "0");
        parametrosI150.add(anterior);
        parametrosI150.add(atual);
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try (IIteradorRegistro i150s = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(), getObterJ005(), Collections.emptyList())) {
            boolean primeiro = true;
            for (Registro i150 : i150s) {
                // o primeiro registro gera advertência; os seguintes, comparados ao anterior, geram erro
                if (primeiro) {
                    // For the first parent only ID_PAI_ANT is set, so that query runs with ID_PAI
                    // still at its initial "0".
                    anterior.setValor(String.valueOf(i150.getId()));
                    primeiro = false;
                    // The configured maximum number of errors caps each query on its own, not the
                    // total across queries.
                    try (IIteradorRegistro delegate = registroDAO.executarPesquisa(metadadosRegistro, getQueryPrimeiro(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametrosI150)) {
                        for (Registro registro : delegate) {
                            listaInconsistencias.add(getInconsistencia(registro, false));
                        }
                    }
                } else {
                    // ID_PAI is set before the query and ID_PAI_ANT only after it, so each query
                    // compares consecutive parents. With ids 10, 20 and 30, the error queries run
                    // with (10,20) and then (20,30).
                    atual.setValor(String.valueOf(i150.getId()));
                    try (IIteradorRegistro iteradorRegistro = registroDAO.executarPesquisa(metadadosRegistro, getQueryOutros(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametrosI150)) {
                        for (Registro registro : iteradorRegistro) {
                            listaInconsistencias.add(getInconsistencia(registro, true));
                        }
                    }
                    anterior.setValor(String.valueOf(i150.getId()));
                }
            }
        } catch (ExcecaoAcessoPersistencia | ExcecaoArquivo | IOException e) {
            // Persistence, file and I/O failures are only logged, and the inconsistencies
            // collected up to that point are still returned.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
        return listaInconsistencias;
    }

    /**
     * The raw text of VL_ANT is the expected value. erro true yields an error and false yields a
     * warning.
     */
    public  Inconsistencia getInconsistencia(Registro registro, boolean erro) {
        String nomeMsg = MensagensValidador.MSG_VALIDA_SALDO_INI_DRE.name();
        Campo campoCorrente = registro.getCampo("VL_CTA_INI");
        String valorEsperado = registro.getCampo("VL_ANT").getValor();
        if (erro) {
            return FabricaInconsistencia.getSingleton().getErro(nomeMsg, registro, campoCorrente, valorEsperado);
        } else {
            return FabricaInconsistencia.getSingleton().getAdvertencia(nomeMsg, registro, campoCorrente, valorEsperado);
        }
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }

}
