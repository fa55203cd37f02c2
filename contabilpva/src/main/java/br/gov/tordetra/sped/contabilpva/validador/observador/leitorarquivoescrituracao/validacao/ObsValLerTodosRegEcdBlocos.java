/*
 * Runs the validators meant for after all records are read, once an entry that is not a record
 * reaches this observer. First it may put the session's block C metadata into the descriptor. It
 * then takes logging settings from the session, switches itself off and counts validators of that
 * type by a recursive walk over the expected-record hierarchy. Progress can then be reported
 * against quantidadeTotalValidacoes while the inherited invocaValidadores runs.
 */
package br.gov.tordetra.sped.contabilpva.validador.observador.leitorarquivoescrituracao.validacao;

import br.gov.tordetra.sped.contabilpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ControleHierarquia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.observador.leitorarquivoescrituracao.validacao.ObsValLerTodosReg;

import java.util.logging.Logger;

public class ObsValLerTodosRegEcdBlocos extends ObsValLerTodosReg {

	/**
	 * Stays null unless the session holds LOGAR_VALIDACAO, in which case the session's Logger is
	 * taken.
	 */
	Logger logger = null;

	@Override
	public void registroLido(Registro registro) throws ExcecaoValidacao {
		// Ordinary records are ignored, and only entries whose isRegistro() is false start this
		// pass.
		if (registro.isRegistro()) {
			return;
		}
		//Para leiautes 8001 ou superiores, insere o bloco C guardado na sessao
		//na posicao 1 da lista de blocos quando ele ainda nao estiver la
		boolean isLeiaute8001OuSuperior = Integer.parseInt(descritor.getId()) >= EnumXmlDescritorEscrituracao.DESCRITOR_8001.getIdDescritor();
		if (isLeiaute8001OuSuperior) {
			MetadadosBloco mb = (MetadadosBloco) descritor.getListaMetadadosBloco().get(1);
			MetadadosBloco mbc = (MetadadosBloco) sessao.getObjetoNaSessao("METADADOS_BLOCO_C");
			// Only index 1 is checked: if it is not block C, the session copy is inserted there
			// and the block that was at index 1 moves to index 2.
			if (!mb.getId().equals("C")) {
				descritor.getListaMetadadosBloco().add(1, mbc);
			}
		}
		if (sessao.getObjetoNaSessao("LOGAR_VALIDACAO") != null) {
			logarValidacao = (Boolean) sessao.getObjetoNaSessao("LOGAR_VALIDACAO");
			logger = (Logger) sessao.getObjetoNaSessao(Logger.class);
		}
		this.ativarObservador(false);
		sessao
		.putObjetoNaSessao("objetoProcessadoProgressoValidacao", "Validando regras de consolidação...");
		
		controleHierarquia = new ControleHierarquia(descritor);
		// Este método conta o número de validadores do tipo
		// VALIDADOR_APOS_LEITURA_DE_TODOS_REGISTROS
		contaValidadores();
		// The counting walk drains the first ControleHierarquia, so a fresh one lets
		// invocaValidadores start again from the first expected record.
		controleHierarquia = new ControleHierarquia(descritor);
		qtdValidacoesExecutadas = 0;
		atualizaProgressoSessao(qtdValidacoesExecutadas);		
		super.invocaValidadores();
	}

	/**
	 * Counts depth first: each level reads expected records until null and recurses into any
	 * record with child records after pushing a level, then pops its level on exit. A record with
	 * two such validators and one child holding one more adds 3 to the inherited total, which is
	 * not reset here.
	 */
	private void contaValidadores() {
		MetadadosRegistro metadadosRegistro;
		while ((metadadosRegistro = controleHierarquia.getMetadadosDoProximoRegistroEsperado()) != null) {
			for (MetadadosValidador metadadosValidador : metadadosRegistro.getMetadadosValidadores()) {
				if (metadadosValidador.getTipoValidador() == EnumTipoValidador.VALIDADOR_APOS_LEITURA_DE_TODOS_REGISTROS) {
					quantidadeTotalValidacoes += 1;
				}
			}
			if (metadadosRegistro.getMetadadosRegistros().size() > 0) {
				controleHierarquia.empilhaParaProximaRecursao();
				contaValidadores();
			}
		}
		controleHierarquia.desempilhaParaRecursaoAnterior();
	}
}
