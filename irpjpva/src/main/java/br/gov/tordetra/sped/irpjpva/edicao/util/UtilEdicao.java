/*
 * Opens an escrituração for editing through FachadaVepModuloEdicao in two ways. abrirEdicao takes
 * the descriptor, database name and persistence configuration from an entity that holds its own
 * persistence. abrirEdicaoGerencial builds the configuration itself for the "tabelas" database,
 * using a fixed queries XML. Both pass null as the first argument, the same IoC configuration
 * resource and a new empty component map, and return the facade's result unchanged. Exceptions
 * declared by the facade propagate to the caller.
 */
package br.gov.tordetra.sped.irpjpva.edicao.util;

import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.comum.dominio.entidade.IEntidadeComPersistenciaPropria;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.fachada.FachadaVepModuloEdicao;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.ComponenteCustomizado;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class UtilEdicao {
    /**
     * Used twice in abrirEdicaoGerencial: to fetch connection settings and as the database name
     * given to the facade.
     */
    private static final String BANCO_TABELAS = "tabelas";
    /**
     * Public and non-final, so any class can read or reassign this background colour.
     */
    public static Color colorBgEditable = new Color(0xFEF1C7);

    public static EdicaoEscrituracao abrirEdicao(IEntidadeComPersistenciaPropria entidadeComPersistenciaPropria, ITratadorExcecao tratadorExcecao)
            throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
        DescritorEscrituracao descritorEscrituracao = entidadeComPersistenciaPropria.getDescritor();
        ConfiguracaoConexaoPersistencia configuracoesCamadaPersistencia = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVepResultSetDesconectado(entidadeComPersistenciaPropria);
        // A new empty map is created on each call, so editions opened separately never share one.
        Map<Integer, ComponenteCustomizado> mapComponentesCustomizados = new HashMap<Integer, ComponenteCustomizado>();
        EdicaoEscrituracao edicao = FachadaVepModuloEdicao.abrirEscrituracaoParaEdicao(null, tratadorExcecao, descritorEscrituracao, 
                entidadeComPersistenciaPropria.getNomeBD(), configuracoesCamadaPersistencia, "/configuracoes/configuracoes-ioc-edicao.xml",
                mapComponentesCustomizados);
        return edicao;
    }
    
    public static EdicaoEscrituracao abrirEdicaoGerencial(DescritorEscrituracao descritor, ITratadorExcecao tratadorExcecao)
            throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
        ConfiguracoesConexao configsConexao = PersistenciaPVA.getConfiguracoesConexao(BANCO_TABELAS); 
        // The queries path is set before the settings are wrapped below, and the facade receives
        // it only through that wrapper.
        configsConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, "/descritor/comum/queries/queries.xml");
        
        ConfiguracaoConexaoPersistencia configConexaoPersistencia = new ConfiguracaoConexaoPersistencia();
        // The settings are stored under CHAVE_CONFIGURACAO_PERSISTENCIA_BD in a new configuration
        // instead of one derived from an entity.
        configConexaoPersistencia.adicionarConfiguracao(ConfiguracaoConexaoPersistencia.CHAVE_CONFIGURACAO_PERSISTENCIA_BD, configsConexao);

        Map<Integer, ComponenteCustomizado> mapComponentesCustomizados = new HashMap<Integer, ComponenteCustomizado>();

        // BANCO_TABELAS is passed as the database name, matching the name used to get the
        // connection settings.
        EdicaoEscrituracao edicao = FachadaVepModuloEdicao.abrirEscrituracaoParaEdicao(null, tratadorExcecao, descritor, 
                BANCO_TABELAS, configConexaoPersistencia, "/configuracoes/configuracoes-ioc-edicao.xml", mapComponentesCustomizados);
        
        return edicao;
    }

}
