/*
 * Decides whether a report counts as viewed, either from the bookkeeping's edit state or by
 * running a count query through a DAO taken from the persistence factory. setEscrituracao must be
 * called before checking OUTRAS_INFORMACOES or the receipt first page, because those paths read
 * the state.
 */
package br.gov.tordetra.sped.irpjpva.relatorios;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.dao.interfaces.IDaoControleVisualizacao;

public class ControleVisualizacoes {

	private IDaoControleVisualizacao dao;
	private Escrituracao escrituracao;

	public ControleVisualizacoes(PersistenciaEscrituracao persistencia) {
		this.dao = persistencia.getFabricaDAORelatorios().getDaoControleVisualizacao();
	}

	/**
	 * Verifica se existe visualizacao do relatorio informado. Para
	 * 'Outras Informacoes', considera visualizado quando a escrituracao
	 * nao esta em edicao.
	 * 
	 * @param enumRelatorios
	 * @return Relatorio foi visualizado
	 * @throws ExcecaoBanco
	 */
	public boolean existeVisualizacaoNoBD(EnumRelatorios enumRelatorios) throws ExcecaoBanco {
		
		boolean retorno = false;
		
		String nomeParaApresentarNaExcecao = "";
		switch (enumRelatorios) {
		case OUTRAS_INFORMACOES:
			// OUTRAS_INFORMACOES never reaches the database: it counts as viewed exactly when the
			// bookkeeping is no longer in edit.
			if (this.escrituracao.getEstado() == EnumEstadoEscrituracao.EM_EDICAO) {
				return false;
			}
			else {
				return true;
			}
		default:
			// The first operand is always true here, so only the receipt first page while in edit
			// returns false; any other report, or the receipt after editing, goes to the DAO.
			if (EnumRelatorios.OUTRAS_INFORMACOES != enumRelatorios && EnumRelatorios.RELATORIO_RECIBO_TRANSMISSAO_MAED_PRIMEIRA_PAGINA != enumRelatorios
					|| this.escrituracao.getEstado() != EnumEstadoEscrituracao.EM_EDICAO) {
				retorno = dao.existeVisualizacaoNoBD(obterConsultaBase(enumRelatorios));
			} else {
				return false;
			}
		}
		
		return retorno;
	}
	
	private String obterConsultaBase(EnumRelatorios enumRelatorios) {
		
		String consultaBase = "SELECT COUNT(*) as totalRegistros FROM ";
		
		// Only OUTRAS_INFORMACOES gets a count query on reg_y800; every other report yields an
		// empty string.
		switch (enumRelatorios) {
		case OUTRAS_INFORMACOES:
			consultaBase += " reg_y800;";
			break;
		default:
			consultaBase = "";
			break;
		}
		
		return consultaBase;
	}

	public void setEscrituracao(Escrituracao escrituracao) {
		this.escrituracao = escrituracao;
	}
}
