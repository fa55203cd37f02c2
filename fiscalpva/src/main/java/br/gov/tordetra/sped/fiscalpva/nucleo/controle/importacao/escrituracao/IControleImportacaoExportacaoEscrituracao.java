/*
 * Service contract for bringing a bookkeeping file into the system and checking it, tagged with
 * the Servico and ModuloQueUtilizaServico annotations. Every method takes an interaction callback,
 * a progress reporter and limits on the total errors and errors per line.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.importacao.escrituracao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.RetornoProcessamentoMultiplo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.interacaousuario.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;

import java.util.List;

@ModuloQueUtilizaServico(id = "MODULO_ATO_COTEPE")
@Servico(descricaoServico = "Serviço de importação/exportacao de escrituração fiscal")
public interface IControleImportacaoExportacaoEscrituracao {

	/**
	 * Only this variant takes naoInterromperComErros, and it returns nothing, so failures surface
	 * only through its declared exceptions.
	 */
	void importarEscrituracao(String caminhoArquivoEscrituracao, IInteracaoImportacaoEscrituracao interacao, IMostrarProgresso mostradorAndamento, boolean naoInterromperComErros, 
			int numErrosMaximoPermitido, int numErrosEmLinhaMaximoPermitido) throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoBanco, ExcecaoSistema;
	
	RetornoProcessamentoMultiplo importarEscrituracaoEmProcessamentoMultiplo(String caminhoArquivoEscrituracao, IInteracaoImportacaoEscrituracao interacao, IMostrarProgresso mostradorAndamento, 
			int numErrosMaximoPermitido, int numErrosEmLinhaMaximoPermitido) throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoBanco, ExcecaoSistema;
	
	/**
	 * Takes an existing EscrituracaoFiscal and a list of BlocoAImportar, the type that
	 * ControleImportacaoPorBloco.getListBlocoAImportar produces, and reports a ResultadoValidacao.
	 */
	ResultadoValidacao importarBlocosEscrituracao(String caminhoArquivoEscrituracao, EscrituracaoFiscal escrituracao, IInteracaoImportacaoEscrituracao interacao, IMostrarProgresso mostradorAndamento, 
			int numErrosMaximoPermitido, int numErrosEmLinhaMaximoPermitido, List<BlocoAImportar> listaBlocos) throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoBanco, ExcecaoSistema;

	/**
	 * Works on a bookkeeping already loaded rather than on a file path, and declares only
	 * ExcecaoBanco.
	 */
	ResultadoValidacao validarEscrituracao(EscrituracaoFiscal escrituracao, IInteracaoImportacaoEscrituracao interacao, IMostrarProgresso mostradorAndamento, int numErrosMaximoPermitido, 
			int numErrosEmLinhaMaximoPermitido) throws ExcecaoBanco;
}
