/*
 * Opens a fiscal bookkeeping for editing through FachadaVepModuloEdicao, either from an individual
 * database entity or from an OIE. Both paths take the same steps: obtain a DescritorEscrituracao,
 * build a persistence configuration using the disconnected result-set variant, and create an empty
 * map of custom components. They then call abrirEscrituracaoParaEdicao with the IoC file
 * /configuracoes/configuracoes-ioc-edicao.xml. They differ only in where the descriptor comes
 * from.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.util;

import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorOIE;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.IEntidadeBancoDadosIndividual;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.fachada.FachadaVepModuloEdicao;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.ComponenteCustomizado;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.HashMap;
import java.util.Map;

public class UtilEdicao {
    /**
     * Uses the descriptor and database name stored on the entity itself. The custom components map
     * starts empty on each call.
     */
    public static EdicaoEscrituracao abrirEdicao(IEntidadeBancoDadosIndividual entidadeBancoDadosInvidividual, ITratadorExcecao tratadorExcecao) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido{
        DescritorEscrituracao descritorEscrituracao = entidadeBancoDadosInvidividual.getDescritor();
        ConfiguracaoConexaoPersistencia configuracoesCamadaPersistencia = PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVepResultSetDesconectado(entidadeBancoDadosInvidividual);
        Map<Integer, ComponenteCustomizado> mapComponentesCustomizados = new HashMap<Integer, ComponenteCustomizado>();
        EdicaoEscrituracao edicao = FachadaVepModuloEdicao.abrirEscrituracaoParaEdicao(null, tratadorExcecao, descritorEscrituracao, entidadeBancoDadosInvidividual.getNomeBD(), configuracoesCamadaPersistencia, "/configuracoes/configuracoes-ioc-edicao.xml", mapComponentesCustomizados);
        return edicao;
    }

    /**
     * Chooses the descriptor from the OIE's final date instead of reading one already stored.
     */
    public static EdicaoEscrituracao abrirOIE (OIE oie, ITratadorExcecao tratadorExcecao) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
        // Must run before the next line, which reads the enum just set. This also changes the
        // passed oie, so later readers of it see the chosen descriptor.
        oie.setEnumXmlDescritorOIE(EnumXmlDescritorOIE.get(oie.getDataFinal()));
        DescritorEscrituracao descritorEscrituracao = oie.getEnumXmlDescritorOIE().getDescritor();
        ConfiguracaoConexaoPersistencia configuracoesCamadaPersistencia = PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVepResultSetDesconectado(oie);
        Map<Integer, ComponenteCustomizado> mapComponentesCustomizados = new HashMap<Integer, ComponenteCustomizado>();
        // Passes the OIE's own database name, with the same null first argument and IoC path as
        // abrirEdicao.
        EdicaoEscrituracao edicao = FachadaVepModuloEdicao.abrirEscrituracaoParaEdicao(null, tratadorExcecao, descritorEscrituracao, oie.getNomeBD(), configuracoesCamadaPersistencia, "/configuracoes/configuracoes-ioc-edicao.xml", mapComponentesCustomizados);
        return edicao;
    }
}
