/*
 * Reads the stored inconsistencies one at a time by asking the DAO for a paged iterator of
 * TAMANHO_PAGINA rows and walking each page's ResultSet row by row. proxima opens the iterator on
 * its first call and maps each row through ler. It closes everything when no page or an empty page
 * comes back, or when a database error occurs. After close, every call returns null.
 */
package br.gov.tordetra.vepxml.validador.resultado.relatorio.datasource;

import java.sql.ResultSet;
import java.sql.SQLException;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.vepxml.persistencia.dao.IInconsistenciaDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorPaginas;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/**
 * Lê, página a página e na ordem em que foram gravadas, as inconsistências da tabela
 * "inconsistencia" (IInconsistenciaDAO.selecionarTodosPaginado).
 */
public class LeitorInconsistenciasGravadas implements AutoCloseable {

	/** Linhas lidas do banco de cada vez. */
	public static final long TAMANHO_PAGINA = 1000L;

	private final IInconsistenciaDAO<Inconsistencia> inconsistenciaDAO;
	private IIteradorPaginas<Inconsistencia> paginas;
	private ResultSet pagina;
	/**
	 * Set only by close. Once true, proxima returns null without touching the DAO, so a closed
	 * reader cannot be reopened.
	 */
	private boolean fim;

	public LeitorInconsistenciasGravadas(IInconsistenciaDAO<Inconsistencia> inconsistenciaDAO) {
		this.inconsistenciaDAO = inconsistenciaDAO;
	}

	/** A próxima inconsistência gravada, ou null quando acabaram. */
	public Inconsistencia proxima() throws ExcecaoAcessoPersistencia {
		if (fim) {
			return null;
		}
		try {
			if (paginas == null) {
				// Opened lazily, so the constructor does no database work.
				paginas = inconsistenciaDAO.selecionarTodosPaginado(TAMANHO_PAGINA);
			}
			while (true) {
				if (pagina == null) {
					pagina = paginas.irParaProximaPagina();
					// A null page or a page with no rows is taken as the end of reading.
					if (pagina == null || !pagina.next()) {
						close();
						return null;
					}
					// The next() call in the condition already moved to the first row, so it is
					// read here rather than on the next loop pass.
					return ler(pagina);
				}
				if (pagina.next()) {
					return ler(pagina);
				}
				// An exhausted page is dropped so the loop fetches the following one.
				pagina = null;
			}
		} catch (SQLException | ExcecaoBanco e) {
			// Closing on error makes later calls return null instead of retrying.
			close();
			throw new ExcecaoAcessoPersistencia("Erro ao ler as inconsistências gravadas: " + e.getMessage(), e);
		}
	}

	@Override
	public void close() {
		fim = true;
		pagina = null;
		if (paginas != null) {
			try {
				// Failures here are swallowed, so close never throws.
				paginas.fecharIterador();
			} catch (ExcecaoBanco e) {
				// a conexão da página é descartada de qualquer forma
			}
			paginas = null;
		}
	}

	/** A inconsistência da linha atual do ResultSet, com as colunas de InconsistenciaDAO.SQL_CRIAR_TABELA. */
	public static Inconsistencia ler(ResultSet rs) throws SQLException {
		Inconsistencia i = new Inconsistencia();
		i.setId(longOuNull(rs, "id"));
		i.setTipo(EnumTipoInconsistencia.get(rs.getString("tipo")));
		i.setIdentificador(rs.getString("identificador"));
		i.setIdentificadorCampo(rs.getString("identificador_campo"));
		i.setValorCampo(rs.getString("valor_campo"));
		i.setValorEsperado(rs.getString("valor_esperado"));
		i.setNomeRegistro(rs.getString("nome_registro"));
		i.setValorRegistro(rs.getString("valor_registro"));
		i.setLinhaArquivo(longOuNull(rs, "linha_arquivo"));
		i.setIdRegistro(longOuNull(rs, "id_registro"));
		i.setIdRegistroPai(longOuNull(rs, "id_registro_pai"));
		i.setParametrosMensagemBanco(rs.getString("parametros_mensagem"));
		return i;
	}

	private static Long longOuNull(ResultSet rs, String coluna) throws SQLException {
		long valor = rs.getLong(coluna);
		// getLong gives 0 for SQL NULL, and wasNull separates that case from a real 0.
		return rs.wasNull() ? null : valor;
	}
}
