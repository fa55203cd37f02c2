/*
 * Declares the backup service for an Escrituracao, registered for module "MODULO_GERAL_PVA":
 * writing a backup copy to a path while reporting progress, reading the Escrituracao held in a
 * copy file, and restoring a copy in place of an existing one.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario.IInteracaoUsuario;

import java.util.List;

@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de cópia de segurança de escrituração")
public interface IControleCopiaSegurancaEscrituracao {

	public boolean criarCopiaSeguranca(Escrituracao escrituracao, String caminho, IMostrarProgresso progresso);

	public Escrituracao obterEscrituracao(String arquivoCopia);

	/**
	 * Only this method declares a checked exception, ExcecaoRegistroCorrompido, so every caller
	 * that restores a copy must handle it.
	 */
	public void restaurarCopiaSeguranca(Escrituracao oldEscrituracao, String arquivoCopia, String novaLocBanco,
			IMostrarProgresso caixaProgresso, IInteracaoUsuario interacaoUsuario, int tipoExclusao,
			int tipoSubstituicao, List<Escrituracao> escExiste) throws ExcecaoRegistroCorrompido;

}
