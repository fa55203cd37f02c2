/*
 * Loads rows from the verification-term DAO's getRegJ801 query as OffsetsJ800 beans, then replaces
 * each bean's TIPO_DOC code with the matching description from the TabelaTipoTermo singleton. The
 * constructor takes the DAO from the given persistence's report DAO factory. getListaRTF is the
 * public entry point: it runs the load and then the lookup, and returns the same list it changed.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.laudosubstituicao;

import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoErroSistema;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoTermoVerificacao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelaTipoTermo;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.outrasinfor.entidade.OffsetsJ800;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.List;
import java.util.logging.Level;

public class ControleTermoVerificacao extends ControleGerarRelatorioAbstrato{
	
	private IDaoTermoVerificacao daoTermoVerificacao;
	
	
	public ControleTermoVerificacao(PersistenciaEntidadeDeArquivoImportado persistencia) {
		daoTermoVerificacao = persistencia.getFabricaDAORelatorios().getDaoTermoVerificacao();
	}
	
	
	/**
	 * Any failure while querying or mapping is logged at SEVERE and rethrown wrapped as
	 * ExcecaoErroSistema, so callers deal with a single exception type.
	 */
	private List<OffsetsJ800> getListaOffsetsJ801() throws  ExcecaoErroSistema{
		List<OffsetsJ800> listaJ801  = null;
		try{
			listaJ801 = (List<OffsetsJ800>) CustomResultSet.getListDomainEnt(new OffsetsJ800(), daoTermoVerificacao.getRegJ801());		
		}catch(Exception e){
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
		
		return listaJ801; 
	} 
		
	public List<OffsetsJ800> getListaRTF() throws ExcecaoErroSistema, ExcecaoLeituraTabelaExterna{
		List<OffsetsJ800> listaJ801  = getListaOffsetsJ801(); 
		TabelaTipoTermo tabTipo = TabelaTipoTermo.obterUnicaInstancia();
		
		for (OffsetsJ800 j801 : listaJ801) {
			// TIPO_DOC is overwritten in place, so after the loop it holds a description rather
			// than a code. A code with no table item gets the fixed not-found text instead.
			IItemDataSourceComValidade tipo = tabTipo.getItem(j801.getTIPO_DOC());
			String desc = tipo != null ? tipo.getDescricao() : "Não encontrado!"; 
			j801.setTIPO_DOC(desc);
		}
		

		return listaJ801;
	}

}
