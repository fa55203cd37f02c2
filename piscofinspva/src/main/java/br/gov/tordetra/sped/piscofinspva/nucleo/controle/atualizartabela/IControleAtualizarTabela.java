package br.gov.tordetra.sped.piscofinspva.nucleo.controle.atualizartabela;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoAtualizarTabela;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de Atualização das tabelas da escrituração")
public interface IControleAtualizarTabela {

	/**
	 * Atualiza todas as tabelas do sistema.
	 * 
	 * @throws ExcecaoProcessoInterrompido
	 * @throws ExcecaoAcessoPersistencia
	 * @throws ExcecaoLeituraTabelaExterna
	 * @throws ExcecaoProcessoCanceladoOuFechado
	 * @throws ExcecaoAtualizarTabela
	 */
	void atualizarTabelas() throws ExcecaoAtualizarTabela, ExcecaoProcessoCanceladoOuFechado, ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia, ExcecaoProcessoInterrompido;

	/**
	 * Atualiza as tabelas passadas como parâmetro pegando as versões mais
	 * recente de cada uma.
	 * 
	 * @param tabelasAtualizar
	 * @throws ExcecaoProcessoInterrompido
	 * @throws ExcecaoAcessoPersistencia
	 * @throws ExcecaoLeituraTabelaExterna
	 * @throws ExcecaoProcessoCanceladoOuFechado
	 * @throws ExcecaoAtualizarTabela
	 */
	void atualizarTabelas(List<Tabela> tabelasAtualizar) throws ExcecaoAtualizarTabela, ExcecaoProcessoCanceladoOuFechado, ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia, ExcecaoProcessoInterrompido;
}
