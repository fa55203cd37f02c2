/*
 * Declares the backup service for fiscal escriturações. It covers backing up one escrituração or
 * those in a directory, restoring one from a backup file or several from a directory, and reading
 * an EscrituracaoFiscal back out of a backup file.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.RetornoProcessamentoMultiplo;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.interacaousuario.IInteracaoUsuario;

@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de cópia de segurança de escrituração fiscal")
public interface IControleCopiaSegurancaEscrituracao {

	public abstract boolean criarCopiaSeguranca(EscrituracaoFiscal escrituracao, String localArquivoDestino, IMostrarProgresso progresso);

	/**
	 * The multiple-processing variants take a source directory instead of a single file and return
	 * a RetornoProcessamentoMultiplo instead of a boolean or nothing.
	 */
	public abstract RetornoProcessamentoMultiplo criarCopiaSegurancaProcessamentoMultiplo(EscrituracaoFiscal escrituracao, String diretorioOrigem,
			IMostrarProgresso mostrarProgresso);

	/**
	 * Both restore methods take a user-interaction callback and the two int levels nivelAn and
	 * nivelRe, and declare ExcecaoRegistroCorrompido.
	 */
	public abstract void restaurarCopiaSeguranca(EscrituracaoFiscal escrituracao, String localArquivoCopia, String diretorioDestino,
			IMostrarProgresso progresso, IInteracaoUsuario interacaoUsuario, int nivelAn, int nivelRe) throws ExcecaoRegistroCorrompido;

	public abstract RetornoProcessamentoMultiplo restaurarCopiaSegurancaEmProcessamentoMultiplo(EscrituracaoFiscal escrituracaoFiscal,
			String diretorioOrigem, String diretorioDestino, IMostrarProgresso mostrarProgresso, IInteracaoUsuario interacaoUsuario, 
			int nivelAn, int nivelRe) throws ExcecaoRegistroCorrompido;

	public abstract EscrituracaoFiscal obterEscrituracaoFiscal(String arquivoCopiaSeguranca);

}
