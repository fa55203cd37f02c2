package br.gov.tordetra.vepxml.validador.resultado.relatorio.datasource;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.mensagem.IProvedorMensagensVep;
import br.gov.tordetra.vepxml.persistencia.dao.IInconsistenciaDAO;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/**
 * As inconsistências gravadas (tabela "inconsistencia"), na ordem em que foram gravadas, para o
 * relatório de pendências: uma linha por inconsistência. Campos: id, tipo (a descrição),
 * codigoTipo ("E"/"A"), registro, linha, campo, valorCampo, mensagem (o texto do provedor de
 * mensagens do descritor, ou o id da mensagem com os parâmetros), identificador, idRegistro,
 * idRegistroPai e navegavel (a inconsistência aponta um registro gravado que a edição pode abrir).
 */
public class DataSourceResultadoValidacao extends DataSourceRelatorioObservable {

	private final IInconsistenciaDAO<Inconsistencia> inconsistenciaDAO;
	private final DescritorEscrituracao descritor;
	private final boolean registrosGravados;
	private IProvedorMensagensVep provedorMensagens;
	private boolean provedorProcurado;

	private LeitorInconsistenciasGravadas leitor;
	private Inconsistencia atual;
	private int quantidadeErros;
	private int quantidadeAdvertencias;
	private boolean terminou;

	/**
	 * @param registrosGravados false quando a escrituração não foi importada: as inconsistências não
	 *            apontam registros que se possam abrir
	 */
	public DataSourceResultadoValidacao(IInconsistenciaDAO<Inconsistencia> inconsistenciaDAO, DescritorEscrituracao descritor,
			boolean registrosGravados) {
		this.inconsistenciaDAO = inconsistenciaDAO;
		this.descritor = descritor;
		this.registrosGravados = registrosGravados;
	}

	@Override
	public boolean next() throws JRException {
		// After the end or a cancel, next() keeps returning false until
		// setPaginaDaProximaRequisicao resets the state.
		if (terminou) {
			return false;
		}
		try {
			if (leitor == null) {
				leitor = new LeitorInconsistenciasGravadas(inconsistenciaDAO);
				// The counters restart only when a new reader is created, so after a reset they
				// count the new pass from zero.
				quantidadeErros = 0;
				quantidadeAdvertencias = 0;
			}
			atual = leitor.proxima();
		} catch (RuntimeException e) {
			// The reader is closed before the error is handled, releasing the page iterator.
			terminar();
			tratarExcecaoBanco(e, "Erro ao ler as inconsistências da validação: " + e.getMessage());
		}
		if (atual == null) {
			terminar();
			return false;
		}
		// A null type counts as an error, the same as in ControleRegistroInconsistencia.
		if (atual.getTipo() == EnumTipoInconsistencia.ADVERTENCIA) {
			quantidadeAdvertencias++;
		} else {
			quantidadeErros++;
		}
		// The progress value is the number of rows read so far. After a cancel, the counters cover
		// only those rows.
		if (atualizaProgresso(quantidadeErros + quantidadeAdvertencias, null, null)) {
			// preenchimento cancelado: o relatório fica com o que já foi lido
			terminar();
			return false;
		}
		return true;
	}

	private void terminar() {
		terminou = true;
		if (leitor != null) {
			leitor.close();
		}
	}

	@Override
	public Object getFieldValue(JRField campo) throws JRException {
		return getFieldValue(campo.getName());
	}

	/** O valor do campo (ver a descrição da classe) da linha atual. */
	public Object getFieldValue(String nomeCampo) throws JRException {
		Inconsistencia i = atual;
		if (i == null) {
			return null;
		}
		switch (nomeCampo) {
		case "id":
			return i.getId();
		case "tipo":
			return i.getTipo() == null ? null : i.getTipo().getDescricao();
		case "codigoTipo":
			return i.getTipo() == null ? null : i.getTipo().getCodigo();
		case "registro":
			return i.getNomeRegistro();
		case "linha":
			return i.getLinhaArquivo();
		case "campo":
			return i.getIdentificadorCampo();
		case "valorCampo":
			return i.getValorCampo();
		case "valorEsperado":
			return i.getValorEsperado();
		case "mensagem":
			return getTextoMensagem(i);
		case "identificador":
			return i.getIdentificador();
		case "idRegistro":
			return i.getIdRegistro();
		case "idRegistroPai":
			return i.getIdRegistroPai();
		case "navegavel":
			// All three conditions are required. Inconsistencies built only from a parent or an id
			// may still lack a record name or id.
			return Boolean.valueOf(registrosGravados && i.getIdRegistro() != null && i.getNomeRegistro() != null);
		default:
			throw new JRException("Campo desconhecido no relatório de pendências: " + nomeCampo);
		}
	}

	/** O texto da mensagem da inconsistência: o do provedor do descritor, ou o id com os parâmetros. */
	public String getTextoMensagem(Inconsistencia inconsistencia) {
		IProvedorMensagensVep provedor = getProvedorMensagens();
		String texto = null;
		if (provedor != null) {
			texto = provedor.getMensagem(inconsistencia.getIdentificador(), inconsistencia.getParametrosMensagem());
		}
		// With no provider, or no text for this id, the result is the id plus the list's toString,
		// for example "MSG_X [a, b]".
		if (texto == null) {
			texto = inconsistencia.getIdentificador();
			if (inconsistencia.getParametrosMensagem() != null && !inconsistencia.getParametrosMensagem().isEmpty()) {
				texto = texto + " " + inconsistencia.getParametrosMensagem();
			}
		}
		return texto;
	}

	private IProvedorMensagensVep getProvedorMensagens() {
		// The lookup happens once. A failure or a null is not retried, so every row then uses the
		// id form.
		if (!provedorProcurado) {
			provedorProcurado = true;
			try {
				provedorMensagens = descritor == null || descritor.getConfigurador() == null ? null
						: descritor.getConfigurador().getProvedorDeMensagens();
			} catch (RuntimeException e) {
				// sem arquivo de mensagens: o relatório mostra o id da mensagem
				provedorMensagens = null;
			}
		}
		return provedorMensagens;
	}

	/** A inconsistência da linha atual (null antes da primeira e depois da última). */
	public Inconsistencia getInconsistenciaAtual() {
		return atual;
	}

	/** Erros lidos até agora (todos, depois do preenchimento). */
	public int getQuantidadeErros() {
		return quantidadeErros;
	}

	/** Advertências lidas até agora (todas, depois do preenchimento). */
	public int getQuantidadeAdvertencias() {
		return quantidadeAdvertencias;
	}

	/** Volta ao início: o próximo next() relê as inconsistências do banco. */
	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		// An open reader is closed here. The counters are not reset here but on the next call to
		// next().
		super.setPaginaDaProximaRequisicao(pagina);
		if (leitor != null) {
			leitor.close();
		}
		leitor = null;
		atual = null;
		terminou = false;
	}
}
