/*
 * Provides the IRPJ/CSLL deductions table as one shared TabelaExterna whose DAO comes from
 * PersistenciaPVA's factory, with its codes taken from TABELA_DEDUCOES_IRPJ_CSLL. Besides the base
 * columns, it declares three extra fields. Filtering replaces the inherited paged iterator with a
 * new one. The new query combines a prefix match on code or description, any additional filters
 * and, when a validity date is set, a date-range test.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaDeducoesIrpjCsll extends TabelaExterna {

   private static TabelaDeducoesIrpjCsll singleton;

   public static synchronized TabelaDeducoesIrpjCsll getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      if (singleton == null)
         singleton = new TabelaDeducoesIrpjCsll();
      return singleton;
   }

   private TabelaDeducoesIrpjCsll() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDeducaoIrpjCsll());
   }

   public String getNomeRecursoDataSource() {
      Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
      return SistemaTabelas.getCaminho(tabela);
   }

   public String getCodigoMensagem() {
      return "MSG_TABELA_DEDUCOES_IRPJ_CSLL";
   }

   protected EnumTabelasExternas getEnumTabela() {
      return EnumTabelasExternas.TABELA_DEDUCOES_IRPJ_CSLL;
   }

   public String getCodigoPacote() {
      return EnumTabelasExternas.TABELA_DEDUCOES_IRPJ_CSLL.getPacote().getCod();
   }

   public String getCodigoTabela() {
      return EnumTabelasExternas.TABELA_DEDUCOES_IRPJ_CSLL.getCod();
   }
   
   @Override
   public List<String> getNomesOutrosCampos() {
      List<String> campos = new ArrayList<String>();
      campos.add("pessoa");
      campos.add("limite");
      campos.add("imposto");      
      return campos;
   }

/**
 * Column 0 filters by code and any other column by description. The typed text becomes a prefix,
 * so "12" matches "12", "120" and "12.3".
 */
public void filtrarDataSource(String stringFiltro, int coluna)
		 throws ExcecaoAcessoPersistencia {
	 try {
	        // The earlier page iterator is closed before the field is overwritten with the new
	        // query's iterator.
	        if (iteradorPaginas != null)
	           iteradorPaginas.fecharIterador();
	        ParametroFiltro filtro;
	        if (coluna == 0) {
	           filtro = new ParametroFiltro("codigo", stringFiltro + "%", EnumComparadores.LIKE);
	        } else {
	           filtro = new ParametroFiltro("descricao", stringFiltro + "%", EnumComparadores.LIKE);
	        }
	        List<ParametroFiltro> filtros = new ArrayList<>();
	        filtros.add(filtro);
	        filtros.addAll(getFiltrosAdicionais());
	        // With a validity date set, a row passes only if its dtIni is on or before that date
	        // and its dtFin is on or after it. Rows whose range does not cover the date are
	        // dropped.
	        if (dataValidaDosCodigos != null) {
	            ParametroFiltro filtroDataInicialCodigo = new ParametroFiltro("dtIni", dataValidaDosCodigos, EnumComparadores.MENORIGUAL);
	            ParametroFiltro filtroDataFinalCodigo = new ParametroFiltro("dtFin", dataValidaDosCodigos, EnumComparadores.MAIORIGUAL);
	            filtros.add(filtroDataInicialCodigo);
	            filtros.add(filtroDataFinalCodigo);
	        }
	        // Starts the paged query at 1 with the combined filter list and passes null for every
	        // other argument.
	        iteradorPaginas = getDao().selecionarObjetosComPaginacao(1L, null, filtros, null, null, null);
	     } catch (ExcecaoBanco e) {
	        throw new ExcecaoAcessoPersistencia(e);
	     }
		}
	
}
