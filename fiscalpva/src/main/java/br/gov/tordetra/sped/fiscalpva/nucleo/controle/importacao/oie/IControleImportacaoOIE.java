/*
 * Declares the service contract for importing and validating OIE files, which FabricaControle
 * resolves through the Servico annotations. importarOIE reports to the user through the
 * interaction object and returns nothing, while validarOIE returns a result that describes the
 * OIE.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.importacao.oie;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.interacaousuario.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.validador.resultado.ResultadoValidacao;

@ModuloQueUtilizaServico(id = "MODULO_ATO_COTEPE")
@Servico(descricaoServico="Serviço de importação de Arquivo de Operações Interestaduais - OIE")
public interface IControleImportacaoOIE {
	/**
	 * Takes the file path plus limits on the number of errors and warnings to collect, and reports
	 * the outcome only through interacao.
	 */
	public void importarOIE(String caminhoArquivoOIE,IInteracaoImportacaoEscrituracao interacao,IMostrarProgresso mostrarProgresso,int maximoErros, int maximoAdvertencias)
	throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoBanco, ExcecaoSistema;
	
	/**
	 * Expects an OIE that is already persisted, and returns a result with the OIE attached and its
	 * validity set.
	 */
	public ResultadoValidacao validarOIE(OIE oie,IInteracaoImportacaoEscrituracao interacao,IMostrarProgresso mostrarProgresso,int maximoErros, int maximoAdvertencias) throws ExcecaoBanco;

}
