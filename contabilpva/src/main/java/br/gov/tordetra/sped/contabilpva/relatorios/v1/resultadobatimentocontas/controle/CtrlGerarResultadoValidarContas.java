/*
 * Builds the Jasper report that lists validation inconsistencies for each auxiliary book (RegI012
 * rows). gerarRelatorioResultadoValidarContas stores the caller's id-to-inconsistencies map in a
 * field and then calls criarRelatorio. criarRelatorio wraps the DAO, that map and the bookkeeping
 * descriptor in a DataSourceResultadovalidarContas. It also builds the report parameters from the
 * header and footer data, the default formatting, the subreport, the book total and a situation
 * text.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.resultadobatimentocontas.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoResultadoValidarContas;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.resultadobatimentocontas.datasource.DataSourceResultadovalidarContas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JasperReport;

public class CtrlGerarResultadoValidarContas extends ControleGerarRelatorioAbstrato{
	
	private IDaoResultadoValidarContas dao;
	private HashMap <Long, List<Inconsistencia>> mapInconsistencias;
	
    public CtrlGerarResultadoValidarContas(PersistenciaEntidadeDeArquivoImportado persistencia) {
    	// The DAO comes from the report DAO factory. It supplies the book total here and the
    	// per-id lookups in the data source.
    	dao = persistencia.getFabricaDAORelatorios().getDaoResultadoValidarContas();
    }
    
    public IRelatorio gerarRelatorioResultadoValidarContas(ParametroCabecalhoRodape parametroCabecalhoRodape,
    		HashMap <Long, List<Inconsistencia>> mapInconsistencias) throws ExcecaoBanco {
    	// This must be set before criarRelatorio runs, because criarRelatorio reads this field
    	// rather than a parameter, so each call builds from the last map given.
    	this.mapInconsistencias = mapInconsistencias;
		return criarRelatorio(parametroCabecalhoRodape);
    }
    
    protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
    	
        // The descriptor is read under the key "DescritorEscrituracao" and cast; the data source
        // later takes the message provider from it.
        DataSourceResultadovalidarContas dataSource = 
            new DataSourceResultadovalidarContas(dao, mapInconsistencias, (DescritorEscrituracao) parametroCabecalhoRodape.get("DescritorEscrituracao"));
        
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        // This must come before adicionarSituacaovalidacao, which reads "totalLivrosAux" back from
        // the parameters.
        parametros.adicionarParametro("totalLivrosAux", dao.getObterTotalRegI012());
		adicionarSituacaovalidacao(parametros);
        
        JasperReport desenhoRelatorio = EnumRelatorios.RESULTADO_BATIMENTO_CONTAS.getRelatorio();
        
        return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }

    private ParametrosRelatorio adicionarSituacaovalidacao(ParametrosRelatorio parametros) {
        String situacao = "Situação da Validação - ";
        // All three counts must be present as Integer values; this class does not add
        // totalLivrosValidados or totalLivrosErros.
        Integer totalLivrosAux = (Integer)parametros.getParametros().get("totalLivrosAux");
        Integer totalLivrosValidados = (Integer) parametros.getParametros().get("totalLivrosValidados");
        Integer totalLivrosErros = (Integer)parametros.getParametros().get("totalLivrosErros");
        
        // The messages are appended independently: 5 books, 3 validated and 1 with errors give
        // both warnings; 5, 5 and 0 give only the success line; 5, 5 and 2 give only the error
        // line.
        if (!totalLivrosAux.equals(totalLivrosValidados)) 
        	situacao += "Existem Livros Auxiliares que ainda não foram validados.\n";
		
        if (totalLivrosErros > 0)
			situacao += "Existem Livros Auxiliares que foram validados com erros.\n";
        
        if (totalLivrosAux.equals(totalLivrosValidados) && totalLivrosErros == 0)
			situacao += "Todos os Livros Auxiliares foram validados com sucesso.\n";

        parametros.adicionarParametro("situacao", situacao);
        
        return parametros;
	}

	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarFormatacaoPadrao(parametros);
		// This registers the subreport design that is filled through the data source's
		// DataSourceSubReport field.
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.RESULTADO_BATIMENTO_CONTAS_SUBREPORT);
		return parametros;
	}
}
