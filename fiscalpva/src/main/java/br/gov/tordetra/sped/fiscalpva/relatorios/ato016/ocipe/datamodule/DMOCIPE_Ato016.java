package br.gov.tordetra.sped.fiscalpva.relatorios.ato016.ocipe.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe017.interfaces.IDaoOCIPE;

/**
 * Classe responsável por obter os dados do banco e passar à camada de negócio
 * compreende algumas regras de negócio baseadas em getters e setters
 */
public class DMOCIPE_Ato016{
    
	public static final String ID_PARAMETRO         = "idParametro";

	// quantidade de registros de Ocipe
	private int quantidadeRegistrosOCIPE;

	/**
	 * Every query of the module goes through this DAO; it must be set before existeOCIPE or the
	 * data source fields are used.
	 */
	private IDaoOCIPE daoOCIPE;

	private String idParametro;

	public IDaoOCIPE getDaoOCIPE() {
		return this.daoOCIPE;
	}
	public void setDaoOCIPE(IDaoOCIPE daoOCIPE) {
		this.daoOCIPE = daoOCIPE;
	}

	/**
	 * Construtor da classe
	 */
	public DMOCIPE_Ato016(IDaoOCIPE dao, String parametro) throws ExcecaoBanco {
		setDaoOCIPE(dao);
		setIdParametro(parametro);
	}

	/**
	 * @return Returns the idParametro.
	 */
	public String getIdParametro() {
		return idParametro;
	}
	/**
	 * @param parametro The idParametro to set.
	 */
	public void setIdParametro(String parametro) {
		this.idParametro = parametro;
	}

	/**
	 * método que verifica a existência de registros de Ocipe, ao mesmo
	 * tempo em que aproveita e seta a quantidade de registros lida do banco.
	 *
	 * @return true se existe ao menos um registro de Ocipe
	 * @throws ExcecaoBanco
	 */
	public boolean existeOCIPE() throws ExcecaoBanco {
		// Each call queries the database again and overwrites the stored count, so the count is
		// only as fresh as the last call.
		this.setQuantidadeRegistrosOCIPE(this.daoOCIPE
						.obterQuantidadeOCIPE());
		// A count of zero or a negative count both mean there are no records.
		return this.getQuantidadeRegistrosOCIPE() > 0;
	}

	/**
	 * getter
	 *
	 * @return la quantidade de registros de Ocipe lidos do banco de dados
	 */
	public int getQuantidadeRegistrosOCIPE() {
		// Returns 0 until existeOCIPE or the setter has been called.
		return quantidadeRegistrosOCIPE;
	}

	/**
	 * setter para a quantidade de registros de Ocipe
	 *
	 * @param qtd
	 *            a quantidade de registros de Ocipe
	 */
	public void setQuantidadeRegistrosOCIPE(int qtd) {
		this.quantidadeRegistrosOCIPE = qtd;
	}
}
