package br.gov.tordetra.vepxml.validador.resultado.relatorio.datasource;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import br.gov.tordetra.vepxml.persistencia.dao.IInconsistenciaDAO;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/**
 * Resumo das advertências gravadas: uma linha por mensagem, _MENSAGEM (o id da mensagem) e
 * _OCORRENCIA (Long, quantas vezes ocorreu), na ordem da primeira ocorrência de cada mensagem.
 */
public class DataSourceResultadoResumoAdvertencias implements JRDataSource {

	private final IInconsistenciaDAO<Inconsistencia> inconsistenciaDAO;
	private final Object filtro;

	public static final String CAMPO_MENSAGEM = "_MENSAGEM";
	public static final String CAMPO_OCORRENCIA = "_OCORRENCIA";

	private Iterator<Map.Entry<String, Long>> linhas;
	private Map.Entry<String, Long> atual;

	/**
	 * @param filtro restrição adicional (null: todas as advertências): um Predicate de Inconsistencia,
	 *            uma Collection com os ids de mensagem aceitos, ou uma String com o id do tipo de registro
	 */
	public DataSourceResultadoResumoAdvertencias(IInconsistenciaDAO<Inconsistencia> inconsistenciaDAO, Object filtro) {
		this.inconsistenciaDAO = inconsistenciaDAO;
		this.filtro = filtro;
	}

	public IInconsistenciaDAO<Inconsistencia> getInconsistenciaDAO() {
		return inconsistenciaDAO;
	}

	public Object getFiltro() {
		return filtro;
	}

	@Override
	public boolean next() throws JRException {
		if (linhas == null) {
			// The whole table is read and summarized on the first call. Later calls walk the map
			// in memory. Nothing resets it, so a second pass needs a new instance.
			linhas = resumir().entrySet().iterator();
		}
		atual = linhas.hasNext() ? linhas.next() : null;
		return atual != null;
	}

	private Map<String, Long> resumir() throws JRException {
		Map<String, Long> ocorrencias = new LinkedHashMap<String, Long>();
		// try-with-resources closes the reader even when reading fails.
		try (LeitorInconsistenciasGravadas leitor = new LeitorInconsistenciasGravadas(inconsistenciaDAO)) {
			for (Inconsistencia i = leitor.proxima(); i != null; i = leitor.proxima()) {
				if (i.getTipo() == EnumTipoInconsistencia.ADVERTENCIA && aceita(i)) {
					// For example, ids X, Y, X give the rows X=2 and Y=1, in that order.
					ocorrencias.merge(i.getIdentificador(), 1L, Long::sum);
				}
			}
		} catch (RuntimeException e) {
			// Runtime failures while reading become JRException, the type next() declares.
			throw new JRException("Erro ao ler as advertências gravadas: " + e.getMessage(), e);
		}
		return ocorrencias;
	}

	@SuppressWarnings("unchecked")
	private boolean aceita(Inconsistencia inconsistencia) throws JRException {
		if (filtro == null) {
			return true;
		}
		if (filtro instanceof Predicate) {
			return ((Predicate<Inconsistencia>) filtro).test(inconsistencia);
		}
		if (filtro instanceof Collection) {
			// The elements must equal the message ids, as Strings.
			return ((Collection<?>) filtro).contains(inconsistencia.getIdentificador());
		}
		if (filtro instanceof String) {
			return filtro.equals(inconsistencia.getNomeRegistro());
		}
		// An unsupported filter fails only when the first warning is tested. With no warnings, no
		// error is raised.
		throw new JRException("Filtro não suportado no resumo das advertências: " + filtro.getClass().getName());
	}

	@Override
	public Object getFieldValue(JRField campo) throws JRException {
		return getFieldValue(campo.getName());
	}

	/** O valor da coluna da linha atual (_MENSAGEM ou _OCORRENCIA). */
	public Object getFieldValue(String nomeCampo) throws JRException {
		if (atual == null) {
			// Before the first next() and after the last row, every field is null.
			return null;
		}
		if (CAMPO_MENSAGEM.equals(nomeCampo)) {
			return atual.getKey();
		}
		if (CAMPO_OCORRENCIA.equals(nomeCampo)) {
			return atual.getValue();
		}
		throw new JRException("Campo desconhecido no resumo das advertências: " + nomeCampo);
	}
}
