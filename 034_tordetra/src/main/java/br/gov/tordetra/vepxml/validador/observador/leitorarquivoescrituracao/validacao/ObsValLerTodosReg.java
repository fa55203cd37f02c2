package br.gov.tordetra.vepxml.validador.observador.leitorarquivoescrituracao.validacao;

import com.google.inject.Inject;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.IControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.ObsLeitorEscrituracaoAbstrato;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;

/**
 * Observador da leitura que, ao fim (a marca que não é registro), percorre a hierarquia do descritor e
 * executa os validadores globais (IValidadorAoTerminarLeituraDeTodosRegistros) de cada registro.
 */
public class ObsValLerTodosReg extends ObsLeitorEscrituracaoAbstrato {

	@Inject
	protected SessaoVep sessao;

	@Inject
	protected DescritorEscrituracao descritor;

	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	@Inject
	protected IRegistrarInconsistencia controleRegistroErro;

	protected IControleHierarquia controleHierarquia;

	protected long quantidadeTotalValidacoes;

	protected long qtdValidacoesExecutadas;

	protected boolean logarValidacao;

	@Override
	public void registroLido(Registro registro) throws ExcecaoValidacao {
		throw new UnsupportedOperationException("TODO");
	}

	/** Executa os validadores globais dos registros a partir da posição atual da hierarquia. */
	public void invocaValidadores() throws ExcecaoValidacao {
		throw new UnsupportedOperationException("TODO");
	}

	/** Publica na sessão o progresso da validação global. */
	protected void atualizaProgressoSessao(long validacoesExecutadas) {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public boolean executarComNaoRegistro() {
		return true;
	}
}
