package br.gov.tordetra.vepxml.validador.coordenador;

import com.google.inject.Inject;

import br.gov.tordetra.comum.progresso.AcaoProgressiva;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.ICoordenadorLeitura;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.ConfiguracoesCoordenador;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.validador.controles.IControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.ControleRegistroInconsistencia;

/**
 * Coordena a importação de um arquivo: lê os registros, aciona os observadores de validação e insere
 * os registros válidos em lote, numa tarefa com progresso.
 */
public class CoordenadorImportacaoDefault extends AcaoProgressiva<Object, Object> implements ICoordenadorLeitura {

	protected final ConfiguracoesCoordenador configuracoes;

	@Inject
	protected SessaoVep sessao;

	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected IControleInsercaoLote controleInsercaoLote;

	@Inject
	protected IControleOcorrencia controleOcorrencia;

	@Inject
	protected ControleRegistroInconsistencia controleRegistroInconsistencia;

	protected ILeitorEscrituracao leitorArquivo;

	protected DescritorEscrituracao descritorArquivo;

	/** Pedido de encerramento (encerrar). */
	protected volatile boolean cancelado;

	public CoordenadorImportacaoDefault(ConfiguracoesCoordenador configuracoes) {
		this.configuracoes = configuracoes;
	}

	public ConfiguracoesCoordenador getConfiguracoes() {
		return configuracoes;
	}

	public FabricaObjetosVep getFabricaObjetos() {
		return fabricaObjetos;
	}

	public void setFabricaObjetos(FabricaObjetosVep fabricaObjetos) {
		this.fabricaObjetos = fabricaObjetos;
	}

	/** Prepara a leitura do arquivo com o descritor dado. */
	public void executarLeitura(DescritorEscrituracao descritorArquivo, ILeitorEscrituracao leitorArquivo) throws Exception {
		throw new UnsupportedOperationException("TODO");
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
