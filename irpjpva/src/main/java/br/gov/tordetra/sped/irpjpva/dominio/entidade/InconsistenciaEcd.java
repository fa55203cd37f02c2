package br.gov.tordetra.sped.irpjpva.dominio.entidade;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.Collections;
import java.util.Map;

/**
 * Inconsistência encontrada na recuperação de dados da ECD, ligada ao registro C040 da ECD recuperada;
 * gravada na tabela inconsistencia_ecd (CRIAR_TABELA_INCONSISTENCIA_ECD) pelo DAO genérico.
 */
@Tabela(nome = "inconsistencia_ecd")
public class InconsistenciaEcd extends Inconsistencia {

	private static final long serialVersionUID = 1L;

	@Campo(nome = "id_c040", tipo = EnumTiposDeCampo.BIGINT)
	private Long idC040;

	public InconsistenciaEcd() {
	}

	/** Copia os dados da inconsistência dada. */
	public InconsistenciaEcd(Long idC040, Inconsistencia inconsistencia) {
		this.idC040 = idC040;
		setId(inconsistencia.getId());
		setTipo(inconsistencia.getTipo());
		setIdentificador(inconsistencia.getIdentificador());
		setIdentificadorCampo(inconsistencia.getIdentificadorCampo());
		setValorCampo(inconsistencia.getValorCampo());
		setValorEsperado(inconsistencia.getValorEsperado());
		setNomeRegistro(inconsistencia.getNomeRegistro());
		setValorRegistro(inconsistencia.getValorRegistro());
		setLinhaArquivo(inconsistencia.getLinhaArquivo());
		setIdRegistro(inconsistencia.getIdRegistro());
		setIdRegistroPai(inconsistencia.getIdRegistroPai());
		setParametrosMensagem(inconsistencia.getParametrosMensagem());
	}

	public Long getIdC040() {
		return idC040;
	}

	public void setIdC040(Long idC040) {
		this.idC040 = idC040;
	}

	/** A coluna parametros_mensagem, gravada pelo DAO genérico na forma de getParametrosMensagemBanco. */
	public Map<String, Object> getOutrosCampos() {
		// singletonMap is immutable, so putting into it throws UnsupportedOperationException.
		return Collections.<String, Object>singletonMap("parametros_mensagem", getParametrosMensagemBanco());
	}
}
