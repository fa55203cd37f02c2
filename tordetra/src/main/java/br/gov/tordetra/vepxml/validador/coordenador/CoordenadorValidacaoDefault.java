package br.gov.tordetra.vepxml.validador.coordenador;

import com.google.inject.Inject;

import br.gov.tordetra.comum.progresso.AcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.ICoordenadorLeitura;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.ConfiguracoesCoordenador;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.metadados.MetadadosObservadorLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeituraRegistro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.ObsLeitorEscrituracaoAbstrato;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.leitorescrituracao.LeitorEscrituracaoDaPersistenciaDefault;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.observador.leitorarquivoescrituracao.validacao.ObsValLerTodosReg;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;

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

	@Inject
	protected IControleOcorrencia controleOcorrencia;

	@Inject
	protected IRegistrarInconsistencia controleRegistroErro;

	/** O leitor dos registros gravados (executarLeitura). */
	protected ILeitorEscrituracao leitorArquivo;

	protected volatile long registrosLidos;

	/**
	 * If it is still 0 or less when run starts, it is computed from the database. A value set
	 * beforehand is kept.
	 */
	protected long totalRegistros;

	protected volatile boolean terminado;

	protected volatile boolean cancelado;

	public CoordenadorValidacaoDefault(ConfiguracoesCoordenador configuracoes) {
		this.configuracoes = configuracoes;
	}

	public ConfiguracoesCoordenador getConfiguracoes() {
		return configuracoes;
	}

	/** Prepara a releitura da escrituração gravada, pelo leitor dado (a leitura mesma é feita por run). */
	public void executarLeitura(DescritorEscrituracao descritorArquivo, ILeitorEscrituracao leitorArquivo) {
		// A null descritor keeps the injected one.
		if (descritorArquivo != null) {
			this.descritor = descritorArquivo;
		}
		this.leitorArquivo = leitorArquivo;
		this.terminado = false;
	}

	public ILeitorEscrituracao getLeitorArquivo() {
		return leitorArquivo;
	}

	/**
	 * Relê a escrituração do banco: liga os observadores da configuração e entrega a eles cada
	 * registro e, ao fim, a marca de fim (os validadores globais rodam então); antes da marca,
	 * confere a obrigatoriedade dos registros. Os erros ficam registrados na ação (registrarExcecao).
	 */
	@Override
	public void run() {
		try {
			// The count is taken once per run and is used only by getProgresso.
			if (totalRegistros <= 0 && persistencia != null && descritor != null) {
				totalRegistros = LeitorEscrituracaoDaPersistenciaDefault.calcularQuantidadeRegistrosEscrituracao(descritor, persistencia);
			}
			for (MetadadosObservadorLeitorEscrituracao metadados : configuracoes.getListaMetadadosObservadores()) {
				Object observador = fabricaObjetos.getInstancia(metadados.getClasseObservador());
				// Observers that only handle records are wrapped, so they can be added to the
				// reader like the others.
				leitorArquivo.adicionarObservador(observador instanceof IObservadorLeituraRegistro
						? adaptar((IObservadorLeituraRegistro) observador) : (IObservadorLeitorEscrituracao) observador);
			}
			Registro registro;
			while (!cancelado) {
				registro = leitorArquivo.getProximoRegistroSemDispararObservadores();
				// Same end test as ehMarcaDeFim, without the null case.
				if (!registro.isRegistro() && registro.getLinhaLida() == null) {
					// The required-record check runs before the end marker is delivered, so its
					// errors come before those of the global validators. Unlike importing, here
					// the marker read from the reader is the one delivered.
					ValidacaoObrigatoriedadeRegistros.validar(descritor, controleOcorrencia, controleRegistroErro, null);
					leitorArquivo.invocaObservadores(registro);
					break;
				}
				// Counted before delivery, including lines that are not records but have a read
				// line.
				registrosLidos++;
				leitorArquivo.invocaObservadores(registro);
			}
		} catch (Exception e) {
			registrarExcecao(new ExcecaoAcaoProgressiva(e));
		} finally {
			// There are no temporary files here; the finally only marks the end for getProgresso.
			terminado = true;
		}
	}

	/** Um observador de registro (IObservadorLeituraRegistro) na configuração: recebe cada registro relido. */
	private static IObservadorLeitorEscrituracao adaptar(final IObservadorLeituraRegistro observador) {
		// Only registroLido is forwarded; the other reader events get the base class behavior.
		return new ObsLeitorEscrituracaoAbstrato() {
			@Override
			public void registroLido(Registro registro) {
				observador.registroLido(registro);
			}
		};
	}

	/** Releitura de 0 a 50 (registros lidos sobre o total); a validação global publica na sessão de 50 a 100. */
	@Override
	public int getProgresso() {
		if (terminado) {
			return 100;
		}
		// Rereading covers the first half. Example: 3,000 of 12,000 records gives 3,000 × 50 /
		// 12,000 = 12 (12.5 truncated). Without a total it stays at 0 until the session reports
		// global progress.
		int progresso = totalRegistros > 0 ? (int) Math.min(50, registrosLidos * 50 / totalRegistros) : 0;
		Object global = sessao == null ? null : sessao.getObjetoNaSessao(ObsValLerTodosReg.CHAVE_PROGRESSO);
		if (global instanceof Integer) {
			progresso = Math.max(progresso, (Integer) global);
		}
		return progresso;
	}

	@Override
	public void encerrar() {
		cancelado = true;
	}

	public boolean isCancelado() {
		return cancelado;
	}

	/** O texto da etapa em curso. */
	@Override
	public Object getObjetoProcessado() {
		Object etapa = sessao == null ? null : sessao.getObjetoNaSessao(ObsValLerTodosReg.CHAVE_OBJETO_PROCESSADO);
		return etapa != null ? etapa : "Validando a escrituração...";
	}
}
