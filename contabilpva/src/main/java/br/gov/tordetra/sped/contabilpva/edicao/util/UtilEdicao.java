/*
 * Opens an escrituracao for editing from a single persisted entity. abrirEdicao takes the entity's
 * descriptor, database name and a persistence configuration derived from it, and passes them to
 * the editing facade with the caller's exception handler. Both declared exceptions pass straight
 * through to the caller.
 */
package br.gov.tordetra.sped.contabilpva.edicao.util;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.IEntidadeComPersistenciaPropria;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEscrituracao;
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
     * The constructor throws so that the class cannot be instantiated, even by reflection; only
     * its static method is meant to be used.
     */
    private UtilEdicao() {
	throw new IllegalStateException("Utility class");
    }

    public static EdicaoEscrituracao abrirEdicao(IEntidadeComPersistenciaPropria entidadeBancoDadosInvidividual,
	    ITratadorExcecao tratadorExcecao)
		    throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido {
	DescritorEscrituracao descritorEscrituracao = entidadeBancoDadosInvidividual.getDescritor();
	// The connection configuration comes from the same entity as the descriptor, so both refer to
	// one database.
	ConfiguracaoConexaoPersistencia configuracoesCamadaPersistencia = PersistenciaEscrituracao
		.getConfiguracaoCamadaPersistenciaVepResultSetDesconectado(entidadeBancoDadosInvidividual);
	// Each call builds a new empty map, so custom components are never shared between calls.
	Map<Integer, ComponenteCustomizado> mapComponentesCustomizados = new HashMap<>();
	EdicaoEscrituracao edicao = FachadaVepModuloEdicao.abrirEscrituracaoParaEdicao(
		null, tratadorExcecao, descritorEscrituracao,
		entidadeBancoDadosInvidividual.getNomeBD(), configuracoesCamadaPersistencia,
		"/configuracoes/configuracoes-ioc-edicao.xml", mapComponentesCustomizados);
	return edicao;
    }

}
