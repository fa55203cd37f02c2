/*
 * Replaces the inherited consecutive-pair walk: each parent record carries its predecessor in
 * ID_ANT, so the pairing comes from the data instead of from the iteration order. Every hit goes
 * through the one-argument getInconsistencia, which reports warnings here and which subclasses can
 * override to change the severity. The parent-listing query and the first-parent query belong to
 * this class, while getQueryOutros is inherited unchanged from the base rule.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

/**
 * Para cada J005, quando ID_ANT está vazio é usada a consulta de getQueryPrimeiro(); caso contrário, ID_ANT
 * é usado como ID_PAI_ANT na consulta de getQueryOutros(). Em ambos os casos ID_PAI recebe o ID do J005.
 */
public class RegraValidaSaldoIniDre8001V6 extends RegraValidaSaldoIniDre8001V5 {

    @Override
    protected String getObterJ005(){
        return EnumQueries.OBTER_REG_J005_SALDO_INI_8001_V6.toString();
    }

    @Override
    protected String getQueryPrimeiro(){
        return EnumQueries.REGRA_VALIDA_SALDO_INI_DRE_C600_8001_V6.toString();
    }

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> listaInconsistencias = new ArrayList<>();
        List<ParametroCampoValor> parametrosI150 = new ArrayList<>();
        ParametroCampoValor anterior = new ParametroCampoValor("ID_PAI_ANT", "0");
        ParametroCampoValor atual = new ParametroCampoValor("ID_PAI", "0");
        parametrosI150.add(anterior);
        parametrosI150.add(atual);
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try (IIteradorRegistro j005s = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(), getObterJ005(), Collections.emptyList())) {
            for (Registro regJ005 : j005s) {
                String idAnt = regJ005.getCampo("ID_ANT").getValor();
                // ID_PAI is set for every parent before either query runs, unlike the base loop,
                // where the first query leaves it at "0".
                atual.setValor(String.valueOf(regJ005.getId()));
                // Example: a parent with id 7 and an empty ID_ANT runs the first-parent query with
                // ID_PAI 7, and a parent with id 9 and ID_ANT 7 runs the other query with
                // ID_PAI_ANT 7 and ID_PAI 9.
                if (Campo.verificaVazio(idAnt)){
                    try (IIteradorRegistro delegate = registroDAO.executarPesquisa(metadadosRegistro, getQueryPrimeiro(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametrosI150)) {
                        for (Registro registro : delegate) {
                            listaInconsistencias.add(getInconsistencia(registro));
                        }
                    }
                } else {
                    // ID_PAI_ANT changes only in this branch, so the first-parent query also
                    // receives whatever value was set last, or "0" if none was.
                    anterior.setValor(idAnt);
                    try (IIteradorRegistro iteradorRegistro = registroDAO.executarPesquisa(metadadosRegistro, getQueryOutros(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametrosI150)) {
                        for (Registro registro : iteradorRegistro) {
                            listaInconsistencias.add(getInconsistencia(registro));
                        }
                    }
                }
            }
        } catch (ExcecaoAcessoPersistencia | ExcecaoArquivo | IOException e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
        return listaInconsistencias;
    }

    /**
     * This is the severity hook, and here it always reports a warning for the result record it is
     * given.
     */
    protected Inconsistencia getInconsistencia(Registro registroJ150) {
        return getInconsistencia(registroJ150, false);
    }

}
