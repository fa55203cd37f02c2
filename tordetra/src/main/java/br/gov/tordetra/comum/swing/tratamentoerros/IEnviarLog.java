package br.gov.tordetra.comum.swing.tratamentoerros;

/** Envio do relatório de um erro do sistema ao serviço que recebe os logs. */
public interface IEnviarLog {

	/** Em desenvolvimento o envio vai ao servidor de testes. */
	void setDesenvolvimento(boolean desenvolvimento);

	/** Envia o relatório do erro. */
	void enviarLog(RelatorioErrosSistema relatorio);
}
