/*
 * Declares the service contract for transmitting a fiscal bookkeeping, registered through @Servico
 * under module MODULO_GERAL_PVA. Both operations take the bookkeeping and a progress reporter.
 * Through ExcecaoProcessoCanceladoOuFechado, an implementation can report that the user cancelled
 * or closed the process, alongside file, signature, XML and system errors.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.transmissao;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.atualizartabela.excecao.Excecao;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoSerializacaoXml;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.InfoResultadoProcessamento;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.RetornoProcessamentoMultiplo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;

@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Transmissão de escrituração ou lista de escriturações")
public interface IControleTransmissaoEscrituracao
{
	/**
	 * funcao chooses one of the EnumFuncaoTransmissao cases: an imported file whose receipt is
	 * fetched from the server, an external file, or a normal transmission. The result describes
	 * how processing went.
	 */
	public InfoResultadoProcessamento transmitirEscrituracao(EscrituracaoFiscal escrituracao, IMostrarProgresso progresso, EnumFuncaoTransmissao funcao)
			throws ExcecaoArquivo, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado, ExcecaoSerializacaoXml, ExcecaoManipulacaoXML, Excecao, ExcecaoSistema;

	/**
	 * Has no funcao argument and returns a RetornoProcessamentoMultiplo rather than a single
	 * InfoResultadoProcessamento, for bookkeepings handled in multiple processing.
	 */
	public RetornoProcessamentoMultiplo transmitirEscrituracaoEmProcessamentoMultiplo(EscrituracaoFiscal escrituracao, IMostrarProgresso progresso)
			throws ExcecaoArquivo, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado, ExcecaoSerializacaoXml, ExcecaoManipulacaoXML, Excecao, ExcecaoSistema;
}
