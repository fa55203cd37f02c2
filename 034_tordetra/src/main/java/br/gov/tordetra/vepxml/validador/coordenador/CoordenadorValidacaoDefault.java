package br.gov.tordetra.vepxml.validador.coordenador;

import com.google.inject.Inject;

import br.gov.tordetra.comum.progresso.AcaoProgressiva;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.ICoordenadorLeitura;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.ConfiguracoesCoordenador;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

/** Coordena a validação de uma escrituração já gravada no banco: relê os registros e aciona os validadores. */
public class CoordenadorValidacaoDefault extends AcaoProgressiva<Object, Object> implements ICoordenadorLeitura {

	protected final ConfiguracoesCoordenador configuracoes;

	@Inject
	protected SessaoVep sessao;

	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected DescritorEscrituracao descritor;

	protected volatile boolean cancelado;

	public CoordenadorValidacaoDefault(ConfiguracoesCoordenador configuracoes) {
		this.configuracoes = configuracoes;
	}

	public ConfiguracoesCoordenador getConfiguracoes() {
		return configuracoes;
	}

	@Override
	public void run() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public int getProgresso() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void encerrar() {
		cancelado = true;
	}

	public boolean isCancelado() {
		return cancelado;
	}

	@Override
	public Object getObjetoProcessado() {
		throw new UnsupportedOperationException("TODO");
	}
}
