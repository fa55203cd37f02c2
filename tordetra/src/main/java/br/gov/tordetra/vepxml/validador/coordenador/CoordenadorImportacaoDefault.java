package br.gov.tordetra.vepxml.validador.coordenador;

import com.google.inject.Inject;

import br.gov.tordetra.comum.progresso.AcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.ICoordenadorLeitura;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.ConfiguracoesCoordenador;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.metadados.MetadadosObservadorLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeituraRegistro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.validador.controles.IControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.observador.leitorarquivoescrituracao.validacao.ObsValLerTodosReg;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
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

	/**
	 * Set by executarLeitura; run must not be called before it.
	 */
	protected ILeitorEscrituracao leitorArquivo;

	protected DescritorEscrituracao descritorArquivo;

	/** Posição (bytes) do último registro lido. */
	protected volatile long ultimoOffset;

	/**
	 * Set last, in the finally of run, so getProgresso reports 100 only after the temporary files
	 * are removed.
	 */
	protected volatile boolean terminado;

	/** Linha do arquivo que não é registro do leiaute. */
	public static final String MSG_REGISTRO_INVALIDO = "MSG_REGISTRO_INVALIDO";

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

	/** Prepara a leitura do arquivo com o descritor dado (a leitura mesma é feita por run). */
	public void executarLeitura(DescritorEscrituracao descritorArquivo, ILeitorEscrituracao leitorArquivo) throws Exception {
		this.descritorArquivo = descritorArquivo;
		this.leitorArquivo = leitorArquivo;
		this.terminado = false;
	}

	/**
	 * Lê o arquivo: cria os arquivos temporários, liga os observadores da configuração, lê e valida
	 * todos os registros (os válidos vão para os arquivos temporários), carrega-os no banco, confere
	 * os registros obrigatórios e ausentes e, por fim, entrega a marca de fim aos observadores (os
	 * validadores globais rodam então sobre o banco). Os erros ficam registrados na ação
	 * (registrarExcecao); os arquivos temporários são sempre removidos.
	 */
	@Override
	public void run() {
		try {
			// The temporary files must exist before any record is processed, because valid records
			// are written to them as they are read.
			controleInsercaoLote.criarArquivosTemporarios();
			adicionarObservadores();
			lerRegistros(leitorArquivo);
			// After a cancel there is no flush and no finalization: nothing is loaded into the
			// database and the end marker is not delivered.
			if (!cancelado) {
				// The flush must come before finalizarLeitura, because the global validators that
				// the end marker triggers read the database.
				controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
				finalizarLeitura();
			}
		} catch (Exception e) {
			registrarExcecao(new ExcecaoAcaoProgressiva(e));
		} finally {
			try {
				controleInsercaoLote.removeArquivosTemporarios();
			} catch (Exception e) {
				registrarExcecao(new ExcecaoAcaoProgressiva(e));
			}
			// Set even when run failed, so anyone waiting on getProgresso sees the end.
			terminado = true;
		}
	}

	/** Liga ao leitor, na ordem da configuração, os observadores criados (e injetados) pela fábrica. */
	protected void adicionarObservadores() {
		for (MetadadosObservadorLeitorEscrituracao metadados : configuracoes.getListaMetadadosObservadores()) {
			leitorArquivo.adicionarObservador((IObservadorLeitorEscrituracao) fabricaObjetos.getInstancia(metadados.getClasseObservador()));
		}
	}

	/**
	 * Lê os registros até a marca de fim (que não é entregue aos observadores aqui), entregando cada
	 * registro aos observadores e guardando os válidos no arquivo temporário. Uma linha que não é
	 * registro (fora do formato ou de tipo desconhecido) dá um erro MSG_REGISTRO_INVALIDO.
	 */
	protected void lerRegistros(ILeitorEscrituracao leitorArquivo) throws Exception {
		Registro registro;
		while (!cancelado) {
			registro = leitorArquivo.getProximoRegistroSemDispararObservadores();
			// The end marker read here is discarded. finalizarLeitura builds and delivers its own
			// after the flush.
			if (ehMarcaDeFim(registro)) {
				break;
			}
			processarRegistro(registro);
		}
	}

	/** A marca de fim da leitura: não é registro e não tem linha. */
	protected static boolean ehMarcaDeFim(Registro registro) {
		// A null counts as the end too. A blank line is not the end because its read line is not
		// null.
		return registro == null || (!registro.isRegistro() && registro.getLinhaLida() == null);
	}

	/**
	 * Valida um item lido (registro ou linha inválida), chama os observadores de leitura que o descritor
	 * declara para o registro (UtilEdicao.OUTROS_OBSERVADORES_LEITURA) e guarda o registro válido no
	 * arquivo temporário.
	 */
	protected void processarRegistro(Registro registro) throws Exception {
		// Updated even for invalid lines, so progress follows the file position.
		ultimoOffset = registro.getOffset();
		if (!registro.isRegistro()) {
			// Blank or all-space lines are skipped without an error. Lines that are not records
			// never reach the observers.
			if (registro.getLinhaLida() != null && !registro.getLinhaLida().trim().isEmpty()) {
				controleRegistroInconsistencia.adicionarInconsistencia(
						FabricaInconsistencia.getSingleton().getErro(MSG_REGISTRO_INVALIDO, registro, null, null));
			}
			return;
		}
		leitorArquivo.invocaObservadores(registro);
		for (Object observador : UtilEdicao.getObjetosDeclarados(registro.getMetadadosRegistro(),
				UtilEdicao.OUTROS_OBSERVADORES_LEITURA, fabricaObjetos)) {
			((IObservadorLeituraRegistro) observador).registroLido(registro);
		}
		// Checked after the observers ran; only a record still valid at that point is written to
		// the temporary file.
		if (registro.isRegistro() && registro.isRegistroValido()) {
			controleInsercaoLote.insereRegistroEmArquivoTemporario(registro);
		}
	}

	/** Os tipos de registro que esta importação traz (null: todos os do descritor). */
	protected java.util.Collection<String> getIdsRegistrosImportados() {
		// null makes ValidacaoObrigatoriedadeRegistros check every type of the descritor.
		return null;
	}

	/** Confere os registros obrigatórios e entrega a marca de fim aos observadores. */
	protected void finalizarLeitura() throws Exception {
		// Runs before the marker is delivered, so these errors are registered before the global
		// validators run.
		ValidacaoObrigatoriedadeRegistros.validar(descritorArquivo, controleOcorrencia, controleRegistroInconsistencia,
				getIdsRegistrosImportados());
		// Built to satisfy ehMarcaDeFim: not a record and no read line. Line -1 keeps it off any
		// real file line.
		Registro marcaDeFim = new Registro();
		marcaDeFim.setIsRegistro(false);
		marcaDeFim.setLinhaLida(null);
		marcaDeFim.setNumeroLinhaArquivo(-1);
		leitorArquivo.invocaObservadores(marcaDeFim);
	}

	/** Leitura (pela posição no arquivo) de 0 a 50; a validação global publica na sessão de 50 a 100. */
	@Override
	public int getProgresso() {
		if (terminado) {
			return 100;
		}
		int progresso = 0;
		if (leitorArquivo != null && leitorArquivo.getTamanhoDaEscrituracao() > 0) {
			// Reading covers only the first half. Example: offset 2,000,000 of a 5,000,000-byte
			// file gives 2,000,000 × 50 / 5,000,000 = 20. min keeps it at 50 even if the offset
			// passes the size.
			progresso = (int) Math.min(50, ultimoOffset * 50L / leitorArquivo.getTamanhoDaEscrituracao());
		}
		// The global validators publish their own progress in the session; max keeps the larger of
		// the two.
		Object global = sessao == null ? null : sessao.getObjetoNaSessao(ObsValLerTodosReg.CHAVE_PROGRESSO);
		if (global instanceof Integer) {
			progresso = Math.max(progresso, (Integer) global);
		}
		return progresso;
	}

	@Override
	public void encerrar() {
		// Only flags the request. Reading stops at the next check between records.
		cancelado = true;
	}

	public boolean isCancelado() {
		return cancelado;
	}

	/** O texto da etapa em curso. */
	@Override
	public Object getObjetoProcessado() {
		Object etapa = sessao == null ? null : sessao.getObjetoNaSessao(ObsValLerTodosReg.CHAVE_OBJETO_PROCESSADO);
		return etapa != null ? etapa : "Importando o arquivo...";
	}
}
